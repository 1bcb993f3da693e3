/*
 * Checks that picking another price list on the app-info screen changes both the list name shown
 * there and the categories the category screen lists. Two price lists with one category each are
 * stored through the DAOs after the event is seeded. The category screen is built anew for each
 * check, so it reflects the assignment at that moment. Room's LiveData runs on the test thread
 * during the test, and the default executor is restored afterwards.
 */
package com.bribeza.famulus.activities.appinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.payment.Seed;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.PriceLists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @After
    public void tearDown() {
        // Null puts the library's default executor back, so the inline delegate set in the test
        // does not carry over into other tests.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** Price list [id] named [name] with one category [category]; the first one is assigned. */
    private static void priceList(int id, String name, String category) {
        PriceLists list = new PriceLists();
        list.setId(id);
        list.setName(name);
        list.setAssigned(id == 1);
        App.get().getDatabaseManager().getPriceListsDao().insert(list);
        Categories c = new Categories();
        // The category takes the list's id as its own and points back to that list, which gives
        // one category per list.
        c.setId(id);
        c.setName(category);
        c.setEnabled(true);
        c.setItemOrder(1);
        c.setPriceListId(id);
        App.get().getDatabaseManager().getCategoriesDao().insert(c);
    }

    private static String firstCategory() {
        // A fresh CategoryActivity reads whichever list is assigned now. Each list has a single
        // category, so position 0 is that category.
        RecyclerView list = Robolectric.buildActivity(CategoryActivity.class).setup().get().findViewById(R.id.rvCategories);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtCategory)).getText().toString();
    }

    @Test
    public void switchingThePriceListChangesTheCategoriesShown() {
        // Room's LiveData queries run at once on the test thread.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            public void executeOnDiskIO(Runnable r) { r.run(); }
            public void postToMainThread(Runnable r) { r.run(); }
            public boolean isMainThread() { return true; }
        });
        Seed.event(true);
        priceList(1, "Summer", "Beer");
        priceList(2, "Winter", "Mulled wine");
        assertEquals("Beer", firstCategory());

        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        TextView name = info.findViewById(R.id.txtPriceListNameValue);
        assertEquals("Summer", name.getText().toString());
        Spinner spinner = info.findViewById(R.id.spPriceListNameValue);
        // One minus the current position flips between the two entries: from 0 it selects 1, and
        // from 1 it selects 0. The test therefore works whatever order the spinner lists them in.
        spinner.setSelection(1 - spinner.getSelectedItemPosition());
        // Advancing the main looper by half a second lets the selection callback and any delayed
        // work run before the name is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Winter", name.getText().toString());
        assertEquals("Mulled wine", firstCategory());
    }
}
