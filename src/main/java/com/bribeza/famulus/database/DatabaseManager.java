/*
 * Declares the app's single Room database. The @Database annotation fixes which tables exist, and
 * Room generates a concrete subclass that opens the SQLite file and implements every abstract
 * getter below. An instance is built with Room's database builder. Callers then fetch a DAO from
 * it and run their queries through that DAO. Generated DAO implementations such as
 * CashRegisterCounterDao_Impl receive this database in their constructor and run their writes
 * inside its transactions, so all DAOs work against the same connection and the tables declared
 * here.
 */
package com.bribeza.famulus.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.bribeza.famulus.database.dao.CashRegisterCounterDao;
import com.bribeza.famulus.database.dao.CategoriesDao;
import com.bribeza.famulus.database.dao.CommandsDao;
import com.bribeza.famulus.database.dao.DeviceUsersDao;
import com.bribeza.famulus.database.dao.EventsDao;
import com.bribeza.famulus.database.dao.FiscalOrdersDao;
import com.bribeza.famulus.database.dao.HistoryCountsDao;
import com.bribeza.famulus.database.dao.LoginDao;
import com.bribeza.famulus.database.dao.MainDeviceNetworkDao;
import com.bribeza.famulus.database.dao.MessagesDao;
import com.bribeza.famulus.database.dao.NotificationsDao;
import com.bribeza.famulus.database.dao.OptionsDao;
import com.bribeza.famulus.database.dao.OrderCategoriesDao;
import com.bribeza.famulus.database.dao.OrderOptionsDao;
import com.bribeza.famulus.database.dao.OrderProductsDao;
import com.bribeza.famulus.database.dao.OrdersDao;
import com.bribeza.famulus.database.dao.PriceListsDao;
import com.bribeza.famulus.database.dao.PrintersCategoriesDao;
import com.bribeza.famulus.database.dao.PrintersDao;
import com.bribeza.famulus.database.dao.ProductsDao;
import com.bribeza.famulus.database.dao.ReceiptOptionsDao;
import com.bribeza.famulus.database.dao.ReceiptProductsDao;
import com.bribeza.famulus.database.dao.ReceiptsDao;
import com.bribeza.famulus.database.dao.RequestedHistoryDao;
import com.bribeza.famulus.database.dao.RequestedPrintingDao;
import com.bribeza.famulus.database.dao.SessionDao;
import com.bribeza.famulus.database.dao.SignalsDao;
import com.bribeza.famulus.database.dao.SoldProductOptionsDao;
import com.bribeza.famulus.database.dao.SoldProductsDao;
import com.bribeza.famulus.database.dao.StockProductOptionsDao;
import com.bribeza.famulus.database.dao.StockProductsDao;
import com.bribeza.famulus.database.dao.TurnOverDao;
import com.bribeza.famulus.database.dao.UpdatedCategoriesDao;
import com.bribeza.famulus.database.dao.UpdatedProductsDao;
import com.bribeza.famulus.database.model.CashRegisterCounter;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.FiscalOrders;
import com.bribeza.famulus.database.model.HistoryCounts;
import com.bribeza.famulus.database.model.Login;
import com.bribeza.famulus.database.model.MainDeviceNetwork;
import com.bribeza.famulus.database.model.Messages;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Options;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.database.model.Printers;
import com.bribeza.famulus.database.model.PrintersCategories;
import com.bribeza.famulus.database.model.ProductOption;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.ReceiptOptions;
import com.bribeza.famulus.database.model.ReceiptProducts;
import com.bribeza.famulus.database.model.Receipts;
import com.bribeza.famulus.database.model.RequestedHistory;
import com.bribeza.famulus.database.model.RequestedPrinting;
import com.bribeza.famulus.database.model.Session;
import com.bribeza.famulus.database.model.Session2;
import com.bribeza.famulus.database.model.Signals;
import com.bribeza.famulus.database.model.SoldProductOptions;
import com.bribeza.famulus.database.model.SoldProducts;
import com.bribeza.famulus.database.model.StockProductOptions;
import com.bribeza.famulus.database.model.StockProducts;
import com.bribeza.famulus.database.model.Terminals;
import com.bribeza.famulus.database.model.TurnOvers;
import com.bribeza.famulus.database.model.UpdatedProducts;

/**
 * Every class listed here becomes a table, and Room checks each DAO query against these tables at
 * compile time. version = 1 is the schema version stored in the database file. After any entity's
 * columns change, the version has to be raised and a migration or destructive fallback supplied,
 * or Room refuses to open an existing file whose schema hash no longer matches. exportSchema =
 * false stops Room from writing the schema JSON, so there is no exported schema history to compare
 * migrations against.
 */
@Database(entities = {
        Events.class, PriceLists.class, Categories.class, Products.class, Options.class,
        Printers.class, PrintersCategories.class, Login.class, DeviceUsers.class, Commands.class,
        Messages.class, Notifications.class, Signals.class, UpdatedProducts.class,
        RequestedHistory.class, HistoryCounts.class, MainDeviceNetwork.class, Session.class,
        Orders.class, OrderCategories.class, OrderProducts.class, OrderOptions.class,
        RequestedPrinting.class, Receipts.class, ReceiptProducts.class, ReceiptOptions.class,
        FiscalOrders.class, SoldProducts.class, SoldProductOptions.class,
        CashRegisterCounter.class, StockProducts.class, StockProductOptions.class, TurnOvers.class,
        Session2.class, Terminals.class, ProductOption.class
}, version = 1, exportSchema = false)
public abstract class DatabaseManager extends RoomDatabase {

    // Room's generated subclass implements each abstract getter. Room ignores the method name and
    // goes by the return type, which must be an @Dao-annotated interface or abstract class.
    public abstract CategoriesDao getCategoriesDao();

    public abstract ProductsDao getProductsDao();

    public abstract SessionDao getSessionDao();

    public abstract LoginDao getLoginDao();

    public abstract PriceListsDao getPriceListsDao();

    public abstract DeviceUsersDao getDeviceUsersDao();

    public abstract CommandsDao getCommandsDao();

    public abstract OptionsDao getOptionsDao();

    public abstract MessagesDao getMessagesDao();

    public abstract SignalsDao getSignalsDao();

    public abstract StockProductsDao getStockProductsDao();

    public abstract StockProductOptionsDao getStockProductOptionsDao();

    // The four order tables each have their own DAO. Room wraps each generated write in its own
    // transaction, so a change that must update several of these tables atomically has to be
    // wrapped in one enclosing transaction by the caller.
    public abstract OrdersDao getOrdersDao();

    public abstract OrderCategoriesDao getOrderCategoriesDao();

    public abstract OrderProductsDao getOrderProductsDao();

    public abstract OrderOptionsDao getOrderOptionsDao();

    public abstract HistoryCountsDao getHistoryCountsDao();

    public abstract MainDeviceNetworkDao getMainDeviceNetworkDao();

    public abstract PrintersDao getPrintersDao();

    public abstract PrintersCategoriesDao getPrintersCategoriesDao();

    public abstract RequestedHistoryDao getRequestedHistoryDao();

    public abstract RequestedPrintingDao getRequestedPrintingDao();

    public abstract ReceiptsDao getReceiptsDao();

    public abstract FiscalOrdersDao getFiscalOrdersDao();

    public abstract SoldProductsDao getSoldProductsDao();

    public abstract SoldProductOptionsDao getSoldProductOptionsDao();

    public abstract ReceiptProductsDao getReceiptProductsDao();

    public abstract ReceiptOptionsDao getReceiptOptionsDao();

    // Its generated implementation takes this database in its constructor and runs every write
    // inside a transaction on it.
    public abstract CashRegisterCounterDao getCashRegisterCounterDao();

    public abstract EventsDao getEventsDao();

    public abstract UpdatedCategoriesDao getUpdatedCategoriesDao();

    public abstract NotificationsDao getNotificationsDao();

    public abstract UpdatedProductsDao getUpdatedProductsDao();

    public abstract TurnOverDao getTurnOverDao();
}
