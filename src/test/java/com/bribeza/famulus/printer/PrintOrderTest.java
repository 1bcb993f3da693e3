/*
 * Checks the sales-history text that PrintOrder builds for one device user. The text must hold a
 * total for each category, one for the options and a grand total over all of them.
 */
package com.bribeza.famulus.printer;

import static org.junit.Assert.assertTrue;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.json.SoldOption;
import com.bribeza.famulus.json.SoldProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrintOrderTest {

    /**
     * Builds a sold product with empty extra info. The amount is the whole line's total, because
     * the category totals below add amounts without multiplying by quantity.
     */
    private static SoldProduct sold(String name, int quantity, double amount) {
        SoldProduct product = new SoldProduct();
        product.setProductName(name);
        product.setExtraInfo("");
        product.setQuantity(quantity);
        product.setAmount(amount);
        return product;
    }

    @Test
    public void historySummaryTotalsEachCategoryTheOptionsAndAll() {
        // Fixes the app language so the "Total" labels in the assertions match.
        Storage.save("app_lang", "en-GB");
        Events event = new Events();
        event.setName("Summer fest");
        event.setUserType(UserType.WAITER.ordinal());
        App.get().getDatabaseManager().getEventsDao().insert(event);
        PrintOrder history = new PrintOrder(App.get());
        history.setDeviceUser("Anna");
        history.setCategories(Arrays.asList("Drinks", "Food"));
        Map<String, List<SoldProduct>> products = new HashMap<>();
        products.put("Drinks", Arrays.asList(sold("Beer", 2, 7.0), sold("Water", 1, 2.0)));
        products.put("Food", Arrays.asList(sold("Soup", 1, 4.5)));
        history.setCategoryProducts(products);
        SoldOption ice = new SoldOption();
        ice.setOptionName("Ice");
        ice.setQuantity(2);
        ice.setAmount(1.0);
        history.setOptions(Arrays.asList(ice));

        String text = history.makeOrderHistoryList();
        // Drinks gives 7.00 + 2.00 = 9.00 and Food 4.50, and the options add 1.00. The grand total
        // is 9.00 + 4.50 + 1.00 = 14.50, so options count toward it.
        assertTrue(text, text.contains("Total: 9.00€\n") && text.contains("Total: 4.50€\n"));
        assertTrue(text, text.contains("Total: 1.00€\n") && text.contains("Total            € 14.50"));
    }
}
