/*
 * Tests the fiscal receipt flow against a stub fiscal printer server on a local port.
 * FiscalManagement.printOrder sends an order to the printer address stored on the event.
 * FPOrderJob.onFPPrintResponse then turns the answer into the order's status: 1 once printed, 0
 * while pending. The print helper drives one order through both and waits, through
 * WebManagementTest.await, until the callback has run.
 */
package com.bribeza.famulus.web;

import static org.junit.Assert.assertEquals;

import com.android.volley.TimeoutError;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.FiscalOrders;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.schedular.FPOrderJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.fiscal.FiscalPrinterServer;

@RunWith(RobolectricTestRunner.class)
public class FiscalManagementTest {

    @Test
    public void receiptIsPrintedOnSuccessAndPendingOnError() throws Exception {
        // Port 0 leaves the choice to the server; getPort gives the port in use, which the event's
        // printer address must name.
        FiscalPrinterServer printer = new FiscalPrinterServer(0);
        DatabaseManager db = App.get().getDatabaseManager();
        Events event = new Events();
        event.setFiscalPrinterIP("127.0.0.1:" + printer.getPort());
        db.getEventsDao().insert(event);
        // Two orders with the same products and status 0, so only the error code set between the
        // two prints can make their outcomes differ.
        for (long id = 1; id <= 2; id++) {
            OrderProducts product = new OrderProducts();
            product.setOrderId(id);
            product.setName("Lemonade");
            product.setQuantity(2);
            product.setPrice(3.5);
            db.getOrderProductsDao().insert(product);
            FiscalOrders order = new FiscalOrders();
            order.setId(id);
            order.setStatus(0);
            db.getFiscalOrdersDao().insert(order);
        }
        print(1);
        // From here on the stub answers with this error code. Order 2 must therefore stay at 0,
        // and the toast checked at the end must show the matching text.
        printer.errorCode = "EPTR_REC_EMPTY";
        print(2);
        printer.stop();
        assertEquals(1, (int) db.getFiscalOrdersDao().get(1).getStatus());
        assertEquals(0, (int) db.getFiscalOrdersDao().get(2).getStatus());
        assertEquals("Printer cover is open or no paper is in the printer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreadableAnswerOrATimeoutLeavesTheReceiptPending() {
        DatabaseManager db = App.get().getDatabaseManager();
        FiscalOrders order = new FiscalOrders();
        order.setId(1L);
        order.setStatus(0);
        db.getFiscalOrdersDao().insert(order);
        FPOrderJob job = new FPOrderJob();
        // The job is called directly, with no printer. A success flag with an answer that is not a
        // receipt, and a timeout error, must both leave the order at status 0.
        job.onFPPrintResponse(1, true, "no receipt", null);
        job.onFPPrintResponse(1, false, null, new TimeoutError());
        assertEquals(0, (int) db.getFiscalOrdersDao().get(1).getStatus());
    }

    private static void print(long orderId) throws InterruptedException {
        FPOrderJob job = new FPOrderJob();
        // A one-element array, because the lambda can only change a captured variable through such
        // a holder.
        boolean[] done = {false};
        new FiscalManagement(App.get()).printOrder(orderId, (id, printed, message, e) -> {
            job.onFPPrintResponse(id, printed, message, e);
            done[0] = true;
        });
        // This returns only after the callback has run; await fails the test if that takes too
        // long.
        WebManagementTest.await(() -> done[0]);
    }
}
