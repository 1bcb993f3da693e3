/*
 * Drives the ordering screens end to end under Robolectric and checks what they leave behind: the
 * app's database, the job queue and the next activity started. Each test first seeds an event and
 * a catalogue through the DAOs and builds a starting activity. It then walks forward with the
 * helpers. click and plus tap a view and idle the main looper. next reads the intent the current
 * screen started, checks its target class and builds that activity from it. row fetches a bound
 * list item. next only finds an intent after a tap has started one, and row only finds an item
 * after idling has laid the list out.
 */
package com.bribeza.famulus.activities.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.payment.Seed;
import com.bribeza.famulus.activities.product.ProductActivity;
import com.bribeza.famulus.activities.product.multi.MultiProductActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.Options;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.database.model.PrintersCategories;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.Session;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.printer.PrintManagement;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Localization;
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.evernote.android.job.JobManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

    /**
     * Database of the App singleton, fetched in setUp; seeding and assertions read and write it
     * through its DAOs.
     */
    private DatabaseManager db;

    @Before
    public void setUp() {
        // Room's LiveData queries run at once on the test thread.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            public void executeOnDiskIO(Runnable r) { r.run(); }
            public void postToMainThread(Runnable r) { r.run(); }
            // Reporting every thread as the main one lets LiveData's main-thread checks pass on
            // the test thread.
            public boolean isMainThread() { return true; }
        });
        db = App.get().getDatabaseManager();
        // Applies the app's language setting to the App context before any activity is built.
        Localization.changeLanguage(App.get());
    }

    @After
    public void tearDown() {
        // Puts the default executor back so the synchronous delegate does not carry over into the
        // next test.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** An event of the given user type and a price list: "Food" with Soup, and Burger with the option Cheese. */
    private void seed(UserType type) {
        Events e = new Events();
        e.setName("Test");
        e.setDeviceUserId(1);
        e.setDeviceUserName("Anna");
        // The user type is stored by its ordinal, so reordering the UserType constants would
        // change what the seeded events mean.
        e.setUserType(type.ordinal());
        // Start 86400000 ms (one day) before now and end one day after, so the current moment
        // falls inside the event.
        e.setStartDate(DateTime.getUtcDate(new Date(System.currentTimeMillis() - 86400000L)));
        e.setEndDate(DateTime.getUtcDate(new Date(System.currentTimeMillis() + 86400000L)));
        e.setStartTime("00:00:00");
        e.setEndTime("00:00:00");
        e.setHasFiscalPrinter(false);
        e.setPaidWithoutPrint(false);
        e.setUseStock(false);
        db.getEventsDao().insert(e);
        // Price list 1 and category 1, assigned, with Soup as product 1 at 2.50 and Burger as
        // product 2 at 5.00.
        catalogue(1, true, "Food", 1, "Soup", "Burger");
        Options o = new Options();
        o.setId(1);
        // Product 2 is Burger, so Cheese is Burger's only option, and the waiter test picks it as
        // child 0 of the options dialog.
        o.setProductId(2);
        o.setItemOrder(1);
        o.setName("Cheese");
        o.setPrice(0.5);
        db.getOptionsDao().insert(o);
        // Maps category 1 of price list 1 to printer 1, the id the waiter test later registers as
        // the kitchen printer.
        PrintersCategories pc = new PrintersCategories();
        pc.setPriceListId(1);
        pc.setPrinterId(1);
        pc.setProductCategoryId(1);
        db.getPrintersCategoriesDao().insert(pc);
    }

    /**
     * A price list holding one category, both of the given id, with products of ids from
     * firstProductId on, priced 2.50, 5.00, ...
     */
    private void catalogue(int id, boolean assigned, String category, int firstProductId, String... products) {
        // The price list and its category share one id, so each catalogue call needs its own id,
        // here 1 and 2.
        PriceLists list = new PriceLists();
        list.setId(id);
        list.setName(category);
        list.setAssigned(assigned);
        list.setEnabled(true);
        db.getPriceListsDao().insert(list);
        Categories c = new Categories();
        c.setId(id);
        c.setName(category);
        c.setItemOrder(1);
        c.setEnabled(true);
        c.setPriceListId(id);
        db.getCategoriesDao().insert(c);
        // Item order follows the varargs order; the price (i + 1) * 2.5 gives 2.50 for i = 0 and
        // 5.00 for i = 1.
        for (int i = 0; i < products.length; i++) {
            Products product = new Products();
            // Ids run on from firstProductId, so a second catalogue must start past the first
            // one's products; Drinks starts Water at 3 after Soup 1 and Burger 2.
            product.setId(firstProductId + i);
            product.setCategoryId(id);
            product.setName(products[i]);
            product.setExtraInfo("");
            product.setPrice((i + 1) * 2.5);
            product.setItemOrder(i + 1);
            product.setEnabled(true);
            product.setPriceListId(id);
            db.getProductsDao().insert(product);
        }
    }

    private static void idle() {
        // Long enough for a frame, so lists are laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void click(Activity a, int id) {
        // Taps the view, then idles so the work posted by the tap runs before the caller looks at
        // the result.
        a.findViewById(id).performClick();
        idle();
    }

    /** Opens the screen the given one has just started, checking which one it is. */
    private static <T extends Activity> T next(Activity a, Class<T> type) {
        // Takes the next intent from the shadow's queue of started activities, which removes it,
        // so each started screen is followed once; a null here means no screen was started.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from that intent hands its extras to the new screen; setup runs it through
        // create, start, resume and visible.
        T t = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return t;
    }

    private static View row(Activity a, int list, int position) {
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the position
        // must be on screen after an idle, or itemView is read from null.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the "+" of the quantity stepper inside the given row. */
    private static void plus(View row) {
        row.findViewById(R.id.add_btn).performClick();
        idle();
    }

    private static void confirmDialog() {
        // Presses confirm on the most recently shown dialog; the caller must have opened that
        // dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
    }

    /** Sends the current cart from the order screen; returns the screen after it. */
    private static Activity send(Activity a) {
        // Expects the given screen to have just started OrderActivity, and returns that order
        // screen, whose next started screen callers read through its shadow.
        OrderActivity order = next(a, OrderActivity.class);
        click(order, R.id.btnPrint);
        return order;
    }

    @Test
    public void waiterSendsTwoSoupsAndABurgerWithCheeseForTableFive() throws Exception {
        seed(UserType.WAITER);
        TableActivity table = Robolectric.buildActivity(TableActivity.class).setup().get();
        // Picks table 5, which the saved order's table field is later checked against.
        click(table, R.id.btnFive);
        click(table, R.id.imgForward);
        CategoryActivity categories = next(table, CategoryActivity.class);
        // Row 0 is Food, the only category of the assigned list.
        row(categories, R.id.rvCategories, 0).performClick();
        ProductActivity products = next(categories, ProductActivity.class);
        // Two taps on Soup's stepper give the quantity 2 checked on the first order line.
        plus(row(products, R.id.rvProducts, 0));
        plus(row(products, R.id.rvProducts, 0));
        // Tapping the text rather than the stepper opens the per-line editor for Burger.
        row(products, R.id.rvProducts, 1).findViewById(R.id.llText).performClick();
        MultiProductActivity burger = next(products, MultiProductActivity.class);
        click(burger, R.id.txtMoreOption);
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.llOptions);
        ((CheckBox) options.getChildAt(0)).setChecked(true);
        confirmDialog();
        click(burger, R.id.btnForward);
        Activity order = send(burger);

        // The single order option points to its order, which is how the test finds the order id
        // without knowing it in advance.
        List<OrderOptions> cheese = db.getOrderOptionsDao().getAll();
        assertEquals(1, cheese.size());
        long id = cheese.get(0).getOrderId();
        assertEquals("5", db.getOrdersDao().get(id).getTable());
        List<OrderProducts> lines = db.getOrderProductsDao().get(id);
        assertEquals(2, lines.size());
        // The test expects lines in the order they were added: Soup with 2, then Burger with 1.
        assertEquals(2, (int) lines.get(0).getQuantity());
        assertEquals(1, (int) lines.get(1).getQuantity());
        // Sending queues a job tagged "order"; its printing is run by hand further down.
        assertFalse(JobManager.instance().getAllJobRequestsForTag("order").isEmpty());
        // After sending, the order screen goes back to table selection.
        assertEquals(TableActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        // The kitchen ticket, as the "order" job prints it; the option has no extra info.
        File out = Seed.printersOnline("00:11:22:33:44:66");
        Seed.printer(1, "Kitchen", "00:11:22:33:44:66");
        // The printers' database writes reach the open screens on the main thread, as on a phone.
        ArchTaskExecutor.getInstance().setDelegate(null);
        new PrintManagement(App.get()).printOrders();
        // The printed output lands in a file named after the printer's address, under the
        // directory returned by Seed.
        String ticket = new String(Files.readAllBytes(new File(out, "epos2-001122334466.txt").toPath()));
        // The ticket is the failure message, so a failing run shows what was printed.
        assertTrue(ticket, ticket.contains("Cheese") && !ticket.contains("null"));
    }

    @Test
    public void theTestOrderTakesTheAssignedPriceListOnly() {
        seed(UserType.CASHIER);
        // A second, unassigned list, Drinks with Water as product 3, which the cart must not pick
        // up.
        catalogue(2, false, "Drinks", 3, "Water");
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        idle();
        shadowOf(categories).clickMenuItem(R.id.action_test);
        next(categories, OrderActivity.class);

        List<Session> cart = db.getSessionDao().getSession();
        // Two lines, Soup then Burger, one per product of the assigned list; Water's absence shows
        // the unassigned list is skipped.
        assertEquals(2, cart.size());
        assertEquals("Soup", cart.get(0).getProductName());
        assertEquals("Burger", cart.get(1).getProductName());
    }

    @Test
    public void cashierInProductModeGetsTheNumberedCashierTicket() {
        seed(UserType.CASHIER);
        // Stores the Product view mode by ordinal under "vm", the key the view-mode switch test
        // also reads.
        Storage.save("vm", ViewMode.Product.ordinal());
        ProductModeActivity products = Robolectric.buildActivity(ProductModeActivity.class).setup().get();
        idle();
        // One Soup added straight from the flat product list, with no category step.
        plus(row(products, R.id.rvProducts, 0));
        click(products, R.id.btnForward);
        send(products);

        // Reads the order id from the counter row, then expects the number stored for that order
        // to be 1, the first cashier ticket in a fresh database.
        long id = db.getCashRegisterCounterDao().get().getOrderId();
        assertEquals(1, db.getCashRegisterCounterDao().get(id));
        assertEquals(1, db.getOrderProductsDao().get(id).size());
    }

    @Test
    public void theCartComesBackOnEveryScreenAndFollowsItsChanges() {
        seed(UserType.CASHIER);
        // Cart line ids then start at 3, unlike any product or category id.
        db.getSessionDao().insert(List.of(new Session(), new Session()));
        // The cart is empty again before any screen opens; only the spent ids remain.
        db.getSessionDao().delete();
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        idle();
        row(categories, R.id.rvCategories, 0).performClick();
        ProductActivity products = next(categories, ProductActivity.class);
        plus(row(products, R.id.rvProducts, 1));
        click(products, R.id.btnBack);
        categories = next(products, CategoryActivity.class);
        // Food's row shows the selected background because one of its products is in the cart.
        assertEquals(ContextCompat.getDrawable(categories, R.drawable.product_selected).getConstantState(),
                row(categories, R.id.rvCategories, 0).findViewById(R.id.rlElement).getBackground().getConstantState());
        row(categories, R.id.rvCategories, 0).performClick();
        products = next(categories, ProductActivity.class);
        View burger = row(products, R.id.rvProducts, 1);
        // Back in Food, Burger's stepper shows the 1 kept in the cart, and plus then raises it to
        // 2.
        assertEquals("1", ((ElegantNumberButton) burger.findViewById(R.id.ebtnQuantity)).getNumber());
        plus(burger);
        click(products, R.id.btnForward);
        OrderActivity order = next(products, OrderActivity.class);
        // Subtracting on the order screen takes Burger from 2 back to 1.
        click(order, R.id.subtract_btn);
        // The lookup uses 2, Burger's product id; since line ids start at 3, only a lookup by
        // product can find the line.
        assertEquals(1, (int) db.getSessionDao().getSession(2).getQuantity());

        // The existing line is set to 0 and a new line of 1 is added.
        order.findViewById(R.id.llText).performClick();
        MultiProductActivity lines = next(order, MultiProductActivity.class);
        // Takes the existing line down to 0.
        click(lines, R.id.subtract_btn);
        click(lines, R.id.btnAdd);
        // The added line is child 1 of the content list, and plus gives it 1.
        plus(((ViewGroup) lines.findViewById(R.id.llContent)).getChildAt(1));
        click(lines, R.id.btnForward);
        List<Session> cart = db.getSessionDao().getSession();
        assertEquals(1, cart.size());
        assertEquals(1, (int) cart.get(0).getQuantity());
        assertEquals(4, (int) cart.get(0).getId());
    }

    @Test
    public void aProductTheMainDeviceBlockedLeavesTheCart() {
        seed(UserType.CASHIER);
        // Sets "sync_status" to true before any screen opens; under it, the test expects the
        // disabled product's line to leave the cart.
        Storage.save("sync_status", true);
        // Disables Soup in SQL after seeding, so the cart line added next refers to a disabled
        // product.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE products SET enabled = 0 WHERE id = 1");
        Seed.cartLine(1, "Food", 1, "Soup", 2.5, 2);
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        idle();
        row(categories, R.id.rvCategories, 0).performClick();
        ProductActivity products = next(categories, ProductActivity.class);
        // Soup's stepper shows 0 even though the cart line holds 2.
        assertEquals("0", ((ElegantNumberButton) row(products, R.id.rvProducts, 0).findViewById(R.id.ebtnQuantity)).getNumber());
        // saveSession is called twice; the cart must be empty after both.
        products.saveSession();
        products.saveSession();

        assertTrue(db.getSessionDao().getSession().isEmpty());
    }

    @Test
    public void aQuantityTypedAndSentWithTheKeyboardGoesIntoTheCart() {
        seed(UserType.CASHIER);
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        idle();
        row(categories, R.id.rvCategories, 0).performClick();
        ProductActivity products = next(categories, ProductActivity.class);
        // Tapping the number itself opens a dialog for typing the quantity.
        row(products, R.id.rvProducts, 0).findViewById(R.id.number_counter).performClick();
        idle();
        EditText quantity = ShadowDialog.getLatestDialog().findViewById(R.id.edtQuantity);
        quantity.setText("3");
        // The keyboard's Done action, not a button, commits the typed 3 to the cart.
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(3, (int) db.getSessionDao().getSession().get(0).getQuantity());
    }

    /**
     * Opens the order screen on a cart holding one Soup for table 5, the state the discard and
     * takeaway tests start from.
     */
    private OrderActivity orderWithSoup() {
        Seed.cartLine(1, "Food", 1, "Soup", 2.5, 1);
        // The table is stored under "table", since the order screen here is built without an
        // intent.
        Storage.save("table", "5");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        idle();
        return order;
    }

    @Test
    public void aTakeawayCopyHasItsOptionsOnItsOwnLines() {
        seed(UserType.WAITER);
        // Turns on takeaway and sets prints to 2 on every event row, after seeding.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE events SET eventTakeAway = 1, prints = 2");
        Seed.cartLine(1, "Food", 2, "Burger", 5.0, 1);
        // Gives every cart line the option list "1", Cheese's id.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE session SET productOptions = '1'");
        click(orderWithSoup(), R.id.btnPrint);

        // Counts options whose productId matches an order line of the same order; 2 means each of
        // the two copies tied its Cheese to its own Burger line.
        Cursor cheese = db.query("SELECT o.orderId FROM orders_options o JOIN orders_products p ON p.id = o.productId AND p.orderId = o.orderId", null);
        assertEquals(2, cheese.getCount());
        cheese.close();
    }

    @Test
    public void discardingEmptiesTheCart() {
        seed(UserType.WAITER);
        OrderActivity order = orderWithSoup();
        // Close asks for confirmation before the cart is emptied.
        click(order, R.id.btnClose);
        confirmDialog();

        assertTrue(db.getSessionDao().getSession().isEmpty());
        assertEquals(TableActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyOrderCannotBeSent() {
        seed(UserType.WAITER);
        Storage.save("table", "5");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        idle();
        // With no cart lines, sending must write no order, show a dialog and start no screen.
        click(order, R.id.btnPrint);

        Cursor orders = db.query("SELECT * FROM orders", null);
        assertEquals(0, orders.getCount());
        orders.close();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void theViewModeSwitchOpensTheOtherPickingScreen() {
        seed(UserType.CASHIER);
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        idle();
        shadowOf(categories).clickMenuItem(R.id.action_product);
        // Choosing the product view stores its ordinal under "vm" before the other screen opens.
        assertEquals(ViewMode.Product.ordinal(), Storage.get("vm", -1));
        ProductModeActivity products = next(categories, ProductModeActivity.class);

        shadowOf(products).clickMenuItem(R.id.action_category);
        assertEquals(ViewMode.Category.ordinal(), Storage.get("vm", -1));
        next(products, CategoryActivity.class);
    }
}
