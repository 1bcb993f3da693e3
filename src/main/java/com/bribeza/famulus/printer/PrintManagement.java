/*
 * Builds tickets from the database and hands them to printers by MAC address. Each public method
 * queues PrintOrder objects through add, which creates one MyPrinter per MAC with its stored
 * printer data. It then calls start, which launches a thread for each printer that
 * Shared.isPrinterAvailable allows, registers that printer in Shared.hashtablePrinting and empties
 * the printers map. Only printOrders waits for those threads; print and printReceipt return as
 * soon as the threads are started.
 */
package com.bribeza.famulus.printer;

import android.content.Context;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.database.model.ReceiptProducts;
import com.bribeza.famulus.database.model.Receipts;
import com.bribeza.famulus.enumeration.OrderType;
import com.bribeza.famulus.json.PaymentOptions;
import com.bribeza.famulus.json.PaymentReceipt;
import com.bribeza.famulus.json.PaymentReceiptProducts;
import com.bribeza.famulus.json.PrintCategory;
import com.bribeza.famulus.json.SoldOption;
import com.bribeza.famulus.json.SoldProduct;
import com.bribeza.famulus.utilities.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands what waits to be printed to the printers: one MyPrinter per printer, each on its own
 * thread, with a queue of PrintOrder. A printer still busy with an earlier run (see
 * Shared.isPrinterAvailable) is left for the next run.
 */
public class PrintManagement {
    private Context mContext;
    /**
     * Taken from the App singleton when the object is built, so App must be set up before a
     * PrintManagement is created.
     */
    private DatabaseManager db = App.get().getDatabaseManager();
    /**
     * Keyed by printer MAC. LinkedHashMap keeps the order in which printers were first added, so
     * start launches them in that order. The map is emptied at the end of every start.
     */
    private Map<String, MyPrinter> printers = new LinkedHashMap<>();

    public PrintManagement(Context context) {
        mContext = context;
    }

    /**
     * Pending orders: each category still to print goes to the printers assigned to it, one
     * PrintOrder per order and printer. Returns once the printers are done, so that the caller
     * sees what is left.
     */
    public void printOrders() {
        for (Long orderId : db.getOrdersDao().getPendingOrderIds()) {
            Orders order = db.getOrdersDao().get(orderId);
            // Ids of the categories still to print. Categories of the order that are not in this
            // list are skipped, so a later run prints only what is left.
            List<Integer> pending = db.getOrderCategoriesDao().getPendingCategories(orderId);
            // Holds this order's tickets per printer, so all categories bound for one printer
            // share a single PrintOrder.
            Map<String, PrintOrder> tickets = new HashMap<>();

            for (OrderCategories category : db.getOrderCategoriesDao().get(orderId)) {
                if (!pending.contains(category.getCategoryId())) {
                    continue;
                }
                // A category can map to several printers, and a printer to several categories. A
                // category with no printer mapped queues nothing.
                for (String mac : db.getPrintersCategoriesDao().getPrinterMac(category.getCategoryId())) {
                    PrintOrder printOrder = tickets.get(mac);
                    // The first category for a printer in this order creates the PrintOrder and
                    // queues it at once. Later categories are added to that same object, which is
                    // already in the queue.
                    if (printOrder == null) {
                        printOrder = new PrintOrder(mContext);
                        // The type is stored as the enum's ordinal, so it depends on the position
                        // of RECEIPT within OrderType.
                        printOrder.setPrintType(OrderType.RECEIPT.ordinal());
                        printOrder.setOrderId(orderId);
                        printOrder.setDate(order.getCreated());
                        printOrder.setTable(order.getTable());
                        tickets.put(mac, printOrder);
                        add(mac, printOrder);
                    }
                    // Each printer gets its own copy: printing one product per ticket changes it.
                    printOrder.add(printCategory(order, category));
                }
            }
        }
        // Starts every printer collected over all pending orders at once, then joins each thread.
        // An interrupt is only logged, and the loop goes on joining the remaining threads.
        for (Thread thread : start()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The sales history asked for on the main device, for the device users selected there (all
     * when none is), on the printers of the "others" category. ids holds the pending request,
     * which the printer marks done.
     */
    public void print(List<Integer> ids) {
        // Copied, so adding all users below leaves Shared.selectedDeviceUsers unchanged.
        List<Integer> users = new ArrayList<>(Shared.selectedDeviceUsers);
        // Names are joined with ", " in selection order, for example users named A and B give "A,
        // B".
        String deviceUser = "";
        for (Integer user : users) {
            deviceUser += (deviceUser.isEmpty() ? "" : ", ") + db.getDeviceUsersDao().getUser(user).getName();
        }
        // An empty selection means every device user. This check runs after deviceUser is built,
        // so in that case the printed label stays empty.
        if (users.isEmpty()) {
            for (DeviceUsers user : db.getDeviceUsersDao().get()) {
                users.add(user.getUserId());
            }
        }
        // History rows are limited to the assigned price list.
        int priceListId = db.getPriceListsDao().getAssignedId();
        List<String> categories = new ArrayList<>(), cancelledCategories = new ArrayList<>();
        // Maps each category name to its product totals; the lists above hold the names in
        // first-seen order.
        Map<String, List<SoldProduct>> products = new HashMap<>(), cancelledProducts = new HashMap<>();
        List<SoldOption> options = new ArrayList<>(), cancelledOptions = new ArrayList<>();

        // Products are summed per product id and options per name, as the history tab shows them.
        for (OrderProducts product : db.getOrderProductsDao().getDeviceHistory(users, priceListId)) {
            String category = db.getCategoriesDao().getCategoryName(product.getCategoryId());
            boolean cancelled = product.getCancelled();
            // Sold and cancelled rows are kept apart, so one category can appear in both lists,
            // each with its own product list.
            List<String> names = cancelled ? cancelledCategories : categories;
            if (!names.contains(category)) {
                names.add(category);
                (cancelled ? cancelledProducts : products).put(category, new ArrayList<>());
            }
            SoldProduct sold = null;
            // Linear search by product id within this category only. The same id in another
            // category, or in the other list, gets its own entry.
            for (SoldProduct item : (cancelled ? cancelledProducts : products).get(category)) {
                if (item.getProductId() == product.getProductId()) {
                    sold = item;
                }
            }
            if (sold == null) {
                sold = new SoldProduct();
                sold.setProductId(product.getProductId());
                sold.setProductName(product.getName());
                sold.setExtraInfo(product.getExtraInfo());
                (cancelled ? cancelledProducts : products).get(category).add(sold);
            }
            // Price is added as given per row, not multiplied by quantity. For example, rows of
            // quantity 2 at 3.0 and quantity 1 at 1.5 give quantity 3 and amount 4.5.
            sold.setQuantity(sold.getQuantity() + product.getQuantity());
            sold.setAmount(sold.getAmount() + product.getPrice());
        }
        // Options are matched by name across all categories, so two options that share a name
        // merge into one total.
        for (OrderOptions option : db.getOrderOptionsDao().getDeviceHistory(users, priceListId)) {
            List<SoldOption> list = option.getCancelled() ? cancelledOptions : options;
            SoldOption sold = null;
            for (SoldOption item : list) {
                if (item.getOptionName().equals(option.getName())) {
                    sold = item;
                }
            }
            if (sold == null) {
                sold = new SoldOption();
                sold.setOptionName(option.getName());
                sold.setAmount(0.0);
                list.add(sold);
            }
            sold.setQuantity(sold.getQuantity() + option.getQuantity());
            sold.setAmount(sold.getAmount() + option.getPrice());
        }

        // Category id 0 selects the printers of the "others" category. Each such printer gets its
        // own PrintOrder, but all of them share the same lists and maps built above.
        for (String mac : db.getPrintersCategoriesDao().getPrinterMac(0)) {
            PrintOrder printOrder = new PrintOrder(mContext);
            printOrder.setPrintType(OrderType.HISTORY.ordinal());
            printOrder.setDeviceUser(deviceUser);
            printOrder.setCategories(categories);
            printOrder.setCategoryProducts(products);
            printOrder.setOptions(options);
            printOrder.setCancelledCategories(cancelledCategories);
            printOrder.setCancelledCategoryProducts(cancelledProducts);
            printOrder.setCancelledOptions(cancelledOptions);
            add(mac, printOrder);
            // ids must hold at least one element when any printer is mapped, because only its
            // first element is passed on. printers.get cannot return null here, since add has just
            // stored this MAC.
            printers.get(mac).setRequestedPrintingId(ids.get(0));
        }
        start();
    }

    /**
     * Pending payment receipts, on the first printer of the "others" category.
     */
    public void printReceipt() {
        // All pending receipts go into one list, which a single PrintOrder carries.
        List<PaymentReceipt> receipts = new ArrayList<>();
        for (Receipts receipt : db.getReceiptsDao().getPendingReceipts()) {
            PaymentReceipt paymentReceipt = new PaymentReceipt();
            paymentReceipt.setId(receipt.getId());
            paymentReceipt.setTable(receipt.getTable());
            // Receipt products are read by the receipt id. Their options are then looked up by
            // order id and the saved product id.
            for (ReceiptProducts product : db.getReceiptProductsDao().get(receipt.getId())) {
                PaymentReceiptProducts paid = new PaymentReceiptProducts();
                paid.setProductName(product.getProductName());
                paid.setExtraInfo(product.getExtraInfo());
                paid.setDescription(product.getDescription());
                paid.setQuantity(product.getQuantity());
                paid.setPrice(product.getPrice());
                // The options paid with a product are those of its order line.
                for (OrderOptions option : db.getOrderOptionsDao().get(product.getOrderId(), product.getSavedProductId())) {
                    PaymentOptions paymentOption = new PaymentOptions();
                    paymentOption.setName(option.getName());
                    paymentOption.setExtraInfo(option.getExtraInfo());
                    paymentOption.setPrice(option.getPrice());
                    paid.getOptions().add(paymentOption);
                }
                paymentReceipt.getProducts().add(paid);
            }
            receipts.add(paymentReceipt);
        }

        List<String> macs = db.getPrintersCategoriesDao().getPrinterMac(0);
        // With no printer for category 0, the receipts are built but nothing is queued or started.
        // Otherwise only the first MAC is used, even when several printers serve that category.
        if (macs.size() > 0) {
            PrintOrder printOrder = new PrintOrder(mContext);
            printOrder.setPrintType(OrderType.PAYMENT_RECEIPT.ordinal());
            printOrder.setPaymentReceipts(receipts);
            add(macs.get(0), printOrder);
            start();
        }
    }

    /**
     * Reads the order's products on each call and keeps those whose category id equals this
     * category's id.
     */
    private PrintCategory printCategory(Orders order, OrderCategories category) {
        PrintCategory printCategory = new PrintCategory();
        printCategory.setId(category.getCategoryId());
        printCategory.setName(category.getName());
        printCategory.setPrintOption(category.getPrintingMode());
        // The duplicated flag is stored as an int, and only 1 counts as true.
        printCategory.setDuplicated(db.getOrderCategoriesDao().getCategoryDuplicated(order.getId(), category.getCategoryId()) == 1);
        printCategory.setCopyOrder(order.getCopyOrder());
        for (OrderProducts product : db.getOrderProductsDao().get(order.getId())) {
            // getCategoryId returns a reference type, so equals is needed: == would compare
            // references and can fail for equal ids above 127.
            if (product.getCategoryId().equals(category.getCategoryId())) {
                printCategory.getProducts().add(printProduct(order.getId(), product));
            }
        }
        return printCategory;
    }

    /**
     * Copies one order line into a ticket line, with the product id becoming the line's id, then
     * attaches that line's options in the order the query returns them.
     */
    private PrintProduct printProduct(long orderId, OrderProducts product) {
        PrintProduct printProduct = new PrintProduct();
        printProduct.setId(product.getProductId());
        printProduct.setName(product.getName());
        printProduct.setExtraInfo(product.getExtraInfo());
        printProduct.setDescription(product.getDescription());
        printProduct.setQuantity(product.getQuantity());
        printProduct.setPrice(product.getPrice());
        // Options point at the row id of their order line.
        for (OrderOptions option : db.getOrderOptionsDao().get(orderId, product.getId())) {
            PrintOption printOption = new PrintOption();
            printOption.setId(option.getOptionId());
            printOption.setName(option.getName());
            printOption.setExtraInfo(option.getExtraInfo());
            printOption.setPrice(option.getPrice());
            printProduct.getOptions().add(printOption);
        }
        return printProduct;
    }

    /**
     * Creates a printer on the first use of a MAC and loads its stored settings once. Later
     * tickets for the same MAC go to the same queue until start empties the map.
     */
    private void add(String mac, PrintOrder printOrder) {
        MyPrinter printer = printers.get(mac);
        if (printer == null) {
            printer = new MyPrinter(mContext, mac);
            printer.setPrinterData(db.getPrintersDao().getPrinter(mac));
            printers.put(mac, printer);
        }
        printer.addinQueue(printOrder);
    }

    /**
     * Returns the threads it started. Printers that Shared.isPrinterAvailable rejects are dropped,
     * together with their queues, when the map is emptied below.
     */
    private List<Thread> start() {
        List<Thread> threads = new ArrayList<>();
        for (Map.Entry<String, MyPrinter> entry : printers.entrySet()) {
            if (Shared.isPrinterAvailable(entry.getKey())) {
                // Marked running before its thread starts, so a run started meanwhile skips it.
                entry.getValue().setRunning(true);
                // Stored in the shared table before the thread starts, so the table already holds
                // the printer while it runs.
                Shared.hashtablePrinting.put(entry.getKey(), entry.getValue());
                Thread thread = new Thread(entry.getValue());
                thread.start();
                threads.add(thread);
            }
        }
        // After this, a later call on this object starts with no printers, and tickets queued for
        // a busy printer in this run are not retried by this object.
        printers.clear();
        return threads;
    }
}
