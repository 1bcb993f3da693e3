/*
 * Tests the payment screens under Robolectric against the app's database, seeded through Seed.
 * Orders are paid from PrintOrderActivity, which paymentScreen opens for order 1, or from
 * MultiplePaymentActivity, which is opened with the "history" extra. The tests tap buttons and
 * dialog OKs, then check the pending order ids and paid quantities.
 * PrintOrderViewModel.makePayment is called directly to check receipt rows and the receipt print
 * job. The SumUp flow is driven by answer, which runs the result activity the screen started and
 * feeds its result back. Tests whose screens load in AsyncTasks first make those tasks run inline.
 */
package com.bribeza.famulus.activities.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.payment.multiple.MultiplePaymentActivity;
import com.bribeza.famulus.activities.sum_up.SumUpActivity;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.json.OrderProductItem;
import com.bribeza.famulus.schedular.PrintReceiptJob;
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.sumup.merchant.reader.api.SumUpAPI;
import com.sumup.merchant.reader.api.SumUpResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Looked up on each call rather than kept in a field.
     */
    private DatabaseManager db() {
        return App.get().getDatabaseManager();
    }

    private PrintOrderActivity paymentScreen() {
        // Order 1, with "order" as the calling activity; the history tests pass "history" instead.
        Intent intent = new Intent().putExtra("orderId", 1L).putExtra("activity", "order");
        return Robolectric.buildActivity(PrintOrderActivity.class, intent).setup().get();
    }

    @Test
    public void fullCashPaymentMarksTheOrderPaid() {
        Seed.event(true);
        Seed.order(1, "5", 2, 3.5);
        PrintOrderActivity screen = paymentScreen();
        // The order starts pending, so the empty list checked below proves that paying changed it.
        assertEquals(List.of(1L), db().getOrdersDao().getPendingOrderIds());

        // Forward pays everything, and OK on the dialog confirms it.
        screen.findViewById(R.id.btnForward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        assertTrue(db().getOrdersDao().getPendingOrderIds().isEmpty());
        // Both units are recorded as paid on the single line.
        assertEquals(2, (int) db().getOrderProductsDao().get(1L).get(0).getPaid());
    }

    @Test
    public void splitPaymentPaysOnlyTheChosenQuantitiesAndTheHistoryPaysTheRest() {
        Seed.event(true);
        Seed.order(1, "5", 3, 2.0);
        PrintOrderActivity screen = paymentScreen();
        ExpandableListView list = screen.findViewById(R.id.elstOrder);
        // Builds child row 0 of group 0 through the adapter directly, without laying the list out.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // Two taps choose 2 of the 3 units.
        row.findViewById(R.id.add_btn).performClick();
        row.findViewById(R.id.add_btn).performClick();

        // Back, confirmed with OK, pays only the chosen units and leaves the order pending.
        screen.findViewById(R.id.btnBack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        assertEquals(2, (int) db().getOrderProductsDao().get(1L).get(0).getPaid());
        assertEquals(List.of(1L), db().getOrdersDao().getPendingOrderIds());

        // History, the row's Pay: the one beer still owed
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent history = new Intent().putExtra("orderId", 1L).putExtra("activity", "history");
        MultiplePaymentActivity rest = Robolectric.buildActivity(MultiplePaymentActivity.class, history).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The rest is one unit at 2.00, shown at the end of the text with the euro sign.
        assertTrue(((TextView) rest.findViewById(R.id.txtRest)).getText().toString().endsWith("2.00€"));
        rest.findViewById(R.id.btnForward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db().getOrdersDao().getPendingOrderIds().isEmpty());
    }

    @Test
    public void aRowReusedForALineWithMoreChosenShowsThatLinesCount() {
        Seed.event(true);
        Seed.order(1, "5", 1, 2.0);
        OrderProducts wine = db().getOrderProductsDao().get(1L).get(0);
        // Clearing the id makes the insert add a second line, Wine with 3, next to the seeded one.
        wine.setId(null);
        wine.setName("Wine");
        wine.setQuantity(3);
        db().getOrderProductsDao().insert(wine);
        ExpandableListView list = paymentScreen().findViewById(R.id.elstOrder);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The first row is built first so it can be passed back as the convertView below.
        View beerRow = adapter.getChildView(0, 0, false, null, list);
        View wineRow = adapter.getChildView(0, 1, true, null, list);
        // Two taps choose 2 Wine.
        wineRow.findViewById(R.id.add_btn).performClick();
        wineRow.findViewById(R.id.add_btn).performClick();

        // Passing the other row as convertView makes the adapter reuse it for Wine; the reused row
        // must show Wine's chosen 2.
        View reused = adapter.getChildView(0, 1, true, beerRow, list);
        assertEquals("2", ((ElegantNumberButton) reused.findViewById(R.id.ebtnQuantity)).getNumber());
    }

    @Test
    public void itemsPaidMeanwhileLeaveTheOpenPaymentScreen() throws Exception {
        Seed.event(true);
        Seed.order(1, "5", 1, 2.0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent history = new Intent().putExtra("orderId", 1L).putExtra("activity", "history");
        MultiplePaymentActivity screen = Robolectric.buildActivity(MultiplePaymentActivity.class, history).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = screen.findViewById(R.id.elstOrder);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        db().getOrderProductsDao().orderPaid(List.of(1L));
        // Polls for up to 2 seconds (20 × 100 ms), idling the looper each time, until the list
        // shows no group.
        for (int i = 0; i < 20 && list.getExpandableListAdapter().getGroupCount() > 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aPaymentDialogOpenWhenTheScreenIsRecreatedCloses() {
        Seed.event(true);
        Seed.order(1, "5", 1, 2.0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent history = new Intent().putExtra("orderId", 1L).putExtra("activity", "history");
        ActivityController<MultiplePaymentActivity> screen = Robolectric.buildActivity(MultiplePaymentActivity.class, history).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Forward opens the payment dialog on the first instance.
        screen.get().findViewById(R.id.btnForward).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Recreating must not leave the old instance's dialog showing.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payLaterCreatesAReceiptWithItsProducts() {
        Seed.event(true);
        OrderProductItem item = new OrderProductItem();
        // Seed.order's return value becomes the item's id.
        item.setId(Seed.order(1, "5", 2, 3.5));
        item.setOrderId(1L);
        item.setCategoryId(1);
        item.setProductId(1);
        item.setProductName("Beer");
        item.setPrice(3.5);
        item.setQuantity(2);
        item.setSelectedQuantity(2);
        boolean[] created = {false};
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // The callback records whether creating the receipt reported success.
        new PrintOrderViewModel(App.get()).makePayment(true, "5", List.of(item), ok -> created[0] = ok, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(created[0]);
        assertEquals(1, db().getReceiptsDao().getPendingReceiptsCount());
        Cursor products = db().query("SELECT productName, quantity FROM receipt_products", null);
        assertTrue(products.moveToFirst());
        assertEquals("Beer", products.getString(0));
        assertEquals(2, products.getInt(1));
        assertTrue(db().getOrdersDao().getPendingOrderIds().isEmpty());

        // No printer takes it, so the receipt job tries again later
        JobRequest job = JobManager.instance().getAllJobRequestsForTag(PrintReceiptJob.TAG).iterator().next();
        // Runs the queued receipt job once, synchronously, through the job library's executor.
        new JobProxy.Common(App.get(), new JobCat("receipt"), job.getJobId()).executeJobRequest(job, null);
        shadowOf(Looper.getMainLooper()).idle();
        // With no printer set up, the job is still queued afterwards.
        assertFalse(JobManager.instance().getAllJobRequestsForTag(PrintReceiptJob.TAG).isEmpty());
    }

    @Test
    public void aReceiptOptionBelongsToTheReceiptLineOfItsProduct() {
        Seed.event(true);
        // An unrelated order is seeded first, so the paid order is not the only order in the
        // database.
        Seed.order(1, "4", 1, 2.0);
        OrderProductItem item = new OrderProductItem();
        item.setId(Seed.order(2, "5", 1, 3.5));
        item.setOrderId(2L);
        item.setProductName("Beer");
        item.setPrice(3.5);
        item.setSelectedQuantity(1);
        OrderOptions ice = new OrderOptions();
        ice.setOrderId(2L);
        ice.setProductId((long) item.getId());
        ice.setName("Ice");
        item.setOptionsList(List.of(ice));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        new PrintOrderViewModel(App.get()).makePayment(true, "5", List.of(item), ok -> { }, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Joins on the receipt line id, so the query only returns a row if the option's productId
        // was set to the new receipt line.
        Cursor option = db().query("SELECT receipt_options.name FROM receipt_options JOIN receipt_products ON receipt_products.id = receipt_options.productId", null);
        assertTrue(option.moveToFirst());
        assertEquals("Ice", option.getString(0));
    }

    @Test
    public void sumUpAnswersNotPaidUnlessTheTestSetsItPaid() throws Exception {
        Seed.event(true);
        Seed.order(1, "5", 2, 3.5);
        Storage.save("opcti", "o1|0");
        Activity screen = Robolectric.buildActivity(SumUpActivity.class, new Intent().putExtra("amount", "7.00")).setup().get();
        answer(screen);
        answer(screen);
        // With the default answer, the retry button shows and the order stays pending.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPaySumUp).getVisibility());
        assertEquals(List.of(1L), db().getOrdersDao().getPendingOrderIds());

        // Sets the static paid flag of SumUpAPI by reflection, the flag the test name says
        // switches its answer to paid.
        Field paid = SumUpAPI.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            screen.findViewById(R.id.btnPaySumUp).performClick();
            answer(screen);
            answer(screen);
        } finally {
            // Reset in finally, because the static flag would otherwise carry over into other
            // tests.
            paid.set(null, false);
        }
        assertTrue(db().getOrdersDao().getPendingOrderIds().isEmpty());
    }

    @Test
    public void aSumUpLoginClosedWithoutAnswerOffersToTryAgain() {
        Seed.event(true);
        Seed.order(1, "5", 2, 3.5);
        Storage.save("opcti", "o1|0");
        Activity screen = Robolectric.buildActivity(SumUpActivity.class, new Intent().putExtra("amount", "7.00")).setup().get();
        // One second of idling lets the screen start its request before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Cancels that request with no result intent.
        shadowOf(screen).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPaySumUp).getVisibility());
    }

    /** Runs the SumUp screen the activity started and hands its result back. */
    private static void answer(Activity activity) {
        // Idles a second so the screen has started its request before the request is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity sumUp = Robolectric.buildActivity(SumUpResultActivity.class, request).setup().get();
        // Hands back the result code and intent that the result activity set.
        shadowOf(activity).receiveResult(request, shadowOf(sumUp).getResultCode(), shadowOf(sumUp).getResultIntent());
    }
}
