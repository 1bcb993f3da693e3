/*
 * Room DAO tests against a fresh in-memory DatabaseManager built for each test. Main-thread
 * queries are allowed and both executors run tasks inline, so each DAO call finishes before the
 * next line runs. Each test inserts rows and checks the queries: PIN checks against the level-1
 * PIN, categories and products filtered by the assigned price list and ordered by item order,
 * printer lookups for category 0, and device-user requests that stop counting once updated.
 * tearDown closes the database, so no rows carry from one test to the next.
 */
package com.bribeza.famulus.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.database.model.Printers;
import com.bribeza.famulus.database.model.PrintersCategories;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.RequestedHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogueDaosTest {

    private DatabaseManager db;

    @Before
    public void setUp() {
        // Runnable::run as the query and transaction executor makes Room's background work
        // synchronous inside the test.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DatabaseManager.class)
                .allowMainThreadQueries().setQueryExecutor(Runnable::run).setTransactionExecutor(Runnable::run).build();
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void pinMustMatchLevel1Pin() {
        Events event = new Events();
        event.setLevel1Pin("1234");
        event.setLevel2Pin("9999");
        db.getEventsDao().insert(event);
        // isPINValid returns a count: 1 for the level-1 PIN and 0 for the level-2 PIN stored on
        // the same event.
        assertEquals(1, db.getEventsDao().isPINValid("1234"));
        assertEquals(0, db.getEventsDao().isPINValid("9999"));
    }

    @Test
    public void orderingScreensShowTheAssignedPriceList() {
        // Two price lists are made, and only list 1 is assigned; each category's id equals its
        // price list id.
        for (int id = 1; id <= 2; id++) {
            PriceLists priceList = new PriceLists();
            priceList.setId(id);
            priceList.setAssigned(id == 1);
            db.getPriceListsDao().insert(priceList);
            Categories category = new Categories();
            category.setId(id);
            category.setName(id == 1 ? "Drinks" : "Food");
            category.setPriceListId(id);
            db.getCategoriesDao().insert(category);
        }
        insertProduct(1, 1, 2, true);
        insertProduct(2, 1, 1, false);
        insertProduct(3, 2, 1, true);
        assertEquals("Drinks", db.getCategoriesDao().selectAllCategories().get(0).getName());
        assertEquals("Food", db.getCategoriesDao().getCategoryName(2));
        assertEquals(Arrays.asList(2, 1), ids(db.getProductsDao().selectAllProducts(1)));
        // Only product 1 is enabled in category 1, giving 1. Category 2's enabled product 3 counts
        // 0 because its price list is not assigned.
        assertEquals(1, db.getProductsDao().enabled(1));
        assertEquals(0, db.getProductsDao().enabled(2));
        // The one disabled product in category 1, product 2, gives 1.
        assertEquals(1, db.getProductsDao().getBlockProducts(1));

        // Unassigning every list and then assigning list 2 switches the screens to Food and
        // product 3 alone.
        db.getPriceListsDao().unassignedAll();
        db.getPriceListsDao().assign(2);
        assertEquals("Food", db.getCategoriesDao().selectAllCategories().get(0).getName());
        assertEquals(Arrays.asList(3), ids(db.getProductsDao().selectAllProducts()));
    }

    @Test
    public void reportsGoToThePrintersOfTheOthersCategory() {
        List<PrintersCategories> assignments = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            Printers printer = new Printers();
            printer.setId(id);
            printer.setName("Printer " + id);
            printer.setMac("MAC" + id);
            db.getPrintersDao().insert(printer);
            PrintersCategories assignment = new PrintersCategories();
            assignment.setPrinterId(id);
            // Printer 1 gets category 5 and printer 2 gets category 0, so only MAC2 is found for
            // category 0 and only printer 2 has it.
            assignment.setProductCategoryId(id == 1 ? 5 : 0);
            assignments.add(assignment);
        }
        db.getPrintersCategoriesDao().insert(assignments);
        assertEquals(Arrays.asList("MAC2"), db.getPrintersCategoriesDao().getPrinterMac(0));
        assertEquals(1, db.getPrintersCategoriesDao().hasOtherCategory(2));
        assertEquals(0, db.getPrintersCategoriesDao().hasOtherCategory(1));
        // delete() with no arguments empties the table, so even category 0 has no row left.
        db.getPrintersCategoriesDao().delete();
        assertNull(db.getPrintersCategoriesDao().get(0));
    }

    @Test
    public void deviceUsersAndTheirRequestsGoByUserId() {
        DeviceUsers user = new DeviceUsers();
        user.setName("Anna");
        // The lookup on the next line uses this userId, not the row id, and userId 1 finds
        // nothing.
        user.setUserId(42);
        db.getDeviceUsersDao().insert(Arrays.asList(user));
        assertEquals("Anna", db.getDeviceUsersDao().getUser(42).getName());
        assertNull(db.getDeviceUsersDao().getUser(1));

        RequestedHistory request = new RequestedHistory();
        request.setRequestId("r1");
        request.setDeviceUserId(42);
        request.setStatus(0);
        db.getRequestedHistoryDao().insert(request);
        assertEquals(1, db.getRequestedHistoryDao().getRequestedCount(42));
        // After this update the request no longer counts and get(42) finds nothing, so both
        // queries cover only requests that have not been updated.
        db.getRequestedHistoryDao().update("r1", "2024-01-01 10:00:00");
        assertEquals(0, db.getRequestedHistoryDao().getRequestedCount(42));
        assertNull(db.getRequestedHistoryDao().get(42));
    }

    private void insertProduct(int id, int categoryId, int itemOrder, boolean enabled) {
        Products product = new Products();
        product.setId(id);
        product.setCategoryId(categoryId);
        // Each product uses its category id as its price list id, so it follows the list its
        // category belongs to.
        product.setPriceListId(categoryId);
        product.setItemOrder(itemOrder);
        product.setEnabled(enabled);
        db.getProductsDao().insert(product);
    }

    /**
     * Keeps the order the query returned, which the list comparisons depend on.
     */
    private static List<Integer> ids(List<Products> products) {
        List<Integer> ids = new ArrayList<>();
        for (Products product : products) ids.add(product.getId());
        return ids;
    }
}
