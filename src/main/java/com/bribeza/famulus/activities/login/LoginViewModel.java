/*
 * Decides how a login happens and relays the results of the login screen's web calls. Demo
 * credentials seed the local database with a sample event, price list, menu and printers, then
 * report success at once with a token taken from a string resource. Any other credentials go to
 * WebManagement. The constructor registers this view model as all three of WebManagement's
 * listeners, and each overridden callback forwards to whichever caller-supplied listener was
 * stored last. Every request method must store its listener before it starts the web call, so that
 * the matching result has somewhere to go. After onDestroy the fields are null, so no further
 * requests or results may arrive.
 */
package com.bribeza.famulus.activities.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Options;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.database.model.Printers;
import com.bribeza.famulus.database.model.PrintersCategories;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.interfaces.IFetchDataCallBack;
import com.bribeza.famulus.interfaces.ILoginCallBack;
import com.bribeza.famulus.interfaces.IUpdateLoginCallBack;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.web.WebManagement;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Implementing all three callback interfaces lets one instance serve as WebManagement's single
 * listener while callers pass their own listener per request.
 */
public class LoginViewModel extends AndroidViewModel implements ILoginCallBack, IFetchDataCallBack, IUpdateLoginCallBack {

    /**
     * Created once in the constructor and shared by all three request kinds.
     */
    private WebManagement webManagement;
    /**
     * Each listener field is overwritten by its request method, so if two requests of one kind
     * overlap, both results reach the most recent caller's listener.
     */
    private ILoginCallBack loginInterface = null;
    private IFetchDataCallBack fetchDataInterface = null;
    private IUpdateLoginCallBack updateLoginCallBack = null;

    private MutableLiveData<String> dialogMessage;
    private MutableLiveData<Boolean> showDialog;

    /**
     * Returns the live data itself; callers both set and observe through it.
     */
    public MutableLiveData<String> getDialogMessage() {
        return dialogMessage;
    }

    /**
     * The dialog flag is backed by live data that the constructor sets to false before any
     * observer can read it.
     */
    public MutableLiveData<Boolean> getShowDialog() {
        return showDialog;
    }

    public LoginViewModel(@NonNull Application application) {
        super(application);

        // Both live data objects must exist before the setValue calls at the end of the
        // constructor.
        dialogMessage = new MutableLiveData<>();
        showDialog = new MutableLiveData<>();

        // The listeners are registered here, before any request can be made, so a web result never
        // finds WebManagement without a listener.
        webManagement = new WebManagement(application);
        webManagement.setLoginCallBack(this);
        webManagement.setEventDataCallBack(this);
        webManagement.setUpdateLoginCallBack(this);

        // LiveData.setValue has to run on the main thread, so this view model must be constructed
        // there.
        showDialog.setValue(false);
        dialogMessage.setValue("");
    }

    /**
     * The listener is stored first because both branches report through it. On the demo path,
     * success is delivered synchronously, before login returns.
     */
    public void login(String user, String password, ILoginCallBack loginCallBack) {
        this.loginInterface = loginCallBack;
        // The check is not side-effect free: for demo credentials it writes the whole demo data
        // set to the database on the calling thread before answering true.
        if (!createDemoEvent(user, password)) {
            webManagement.login(user, password);
        }else {
            loginInterface.onSuccessLogin(getApplication().getString(R.string.temporary_token));
        }
    }

    /**
     * The listener is stored before the call starts, because onFetchDataSuccess and
     * onFetchDataFailure dereference it when WebManagement answers.
     */
    public void fetchEventData(String token, IFetchDataCallBack fetchDataCallBack) {
        this.fetchDataInterface = fetchDataCallBack;
        webManagement.fetchEventData(token);
    }

    /**
     * Same order as the other requests: the listener first, then the web call whose result arrives
     * in onSuccessUpdate.
     */
    public void updateLogin(String token, IUpdateLoginCallBack updateLoginCallBack) {
        this.updateLoginCallBack = updateLoginCallBack;
        webManagement.updateLogin(token);
    }

    /**
     * Pure relay: the message is passed through unchanged to the listener given to the latest
     * fetchEventData call.
     */
    @Override
    public void onFetchDataSuccess(String message) {
        fetchDataInterface.onFetchDataSuccess(message);
    }

    @Override
    public void onFetchDataFailure(String errorMessage) {
        fetchDataInterface.onFetchDataFailure(errorMessage);
    }

    /**
     * Reached only for non-demo logins, since the demo path answers the listener directly in
     * login.
     */
    @Override
    public void onSuccessLogin(String token) {
        loginInterface.onSuccessLogin(token);
    }

    @Override
    public void onFailureLogin(String errorMessage) {
        loginInterface.onFailureLogin(errorMessage);
    }

    /**
     * The update flow reports both outcomes through this one method, using the boolean.
     */
    @Override
    public void onSuccessUpdate(boolean success) {
        updateLoginCallBack.onSuccessUpdate(success);
    }

    /**
     * This is a plain method rather than ViewModel.onCleared, so the owner has to call it
     * explicitly, and only once no web call is still pending.
     */
    public void onDestroy() {
        dialogMessage = null;
        showDialog = null;
        webManagement = null;
        loginInterface = null;
        fetchDataInterface = null;
        updateLoginCallBack = null;
    }

    // Demo credentials seed a local sample event instead of logging in online
    public boolean createDemoEvent(String user, String password) {

        // The demo user names and passwords come from string resources, so changing them there
        // changes which credentials trigger the demo.
        String temporaryUserWaiter = getApplication().getString(R.string.temporary_user_waiter);
        String temporaryUserWaiterPassword = getApplication().getString(R.string.temporary_password_waiter);
        String temporaryUserRegister = getApplication().getString(R.string.temporary_user_cash_register);
        String temporaryUserRegisterPassword = getApplication().getString(R.string.temporary_password_cash_register);

        // Both the user name and the password are compared ignoring case. For example, a user name
        // typed in capitals still matches if the password matches in any case. A null user or
        // password throws NullPointerException here.
        Boolean createDemoLogin = false;
        if ( (user.equalsIgnoreCase(temporaryUserWaiter) && password.equalsIgnoreCase(temporaryUserWaiterPassword))
                || (user.equalsIgnoreCase(temporaryUserRegister) &&  password.equalsIgnoreCase(temporaryUserRegisterPassword))) {
            createDemoLogin = true;
        }

        if (createDemoLogin) {
            Events event = new Events();
            event.setEventId(1);
            event.setName(getApplication().getString(R.string.temporary_event_name));
            event.setCompany("Demo company");
            // The calendar starts at the current moment in the default time zone. The start date
            // is today and the end date is one day later. Adding one DATE rolls over month and
            // year ends, so the 31st of December becomes the 1st of January.
            Calendar cal1 = new GregorianCalendar();


            event.setStartDate(DateTime.getUtcDate(cal1.getTime()));
            cal1.add(GregorianCalendar.DATE,1);
            event.setEndDate(DateTime.getUtcDate(cal1.getTime()));

            // The end time is earlier than the start time, and the end date is the following day,
            // so the event window runs from 09:00 today to 04:00 tomorrow.
            event.setStartTime("09:00:00");
            event.setEndTime("04:00:00");
            event.setHasMainDevice(false);
            event.setPriceListId(1);
            event.setPriceListName("Demo price list");
            event.setDeviceUserId(1);
            event.setDeviceUserName(user);
            event.setEnableCalculator(true);
            // The user type follows whichever demo user name matched. If the two resource names
            // were ever equal, the second test wins and the type is CASHIER.
            if (user.equalsIgnoreCase(temporaryUserWaiter))
                event.setUserType(UserType.WAITER.ordinal());
            if (user.equalsIgnoreCase(temporaryUserRegister))
                event.setUserType(UserType.CASHIER.ordinal());
            event.setAllowOhViewing(true);
            event.setEnablePaymentScreen(true);
            event.setEnableAfterPayment(true);
            event.setPaidWithoutPrint(false);
            event.setOhUpdateInterval(2);
            // Both PIN levels get the same demo PIN, and usePinCode is turned on below.
            event.setLevel1Pin(getApplication().getString(R.string.temporary_event_pin));
            event.setLevel2Pin(getApplication().getString(R.string.temporary_event_pin));
            event.setEnableTurnOver(true);
            event.setEnableDebugging(false);
            event.setUsePinCode(true);
            event.setEventTakeAway(false);
            event.setDeviceTakeAway(false);
            event.setEnableProductPriceModification(false);
            event.setPrints(1);
            event.setHasFiscalPrinter(false);
            event.setFiscalPrinterIP("");
            event.setHasSumUp(true);
            event.setHasVivaWallet(true);
            event.setUseStock(false);

            // Every insert runs synchronously on the thread that called login. Each demo login
            // writes the same fixed ids again.
            App.get().getDatabaseManager().getEventsDao().insert(event);
            // The two printers take ids 1 and 2, which the printer-category links at the end refer
            // to.
            Printers printer1 = new Printers();
            printer1.setId(1);
            printer1.setName("Printer 1");
            printer1.setMac("B0:E8:92:FC:0E:BC");
            printer1.setModel("TM-T20");
            printer1.setManufacturer("EPSON");
            App.get().getDatabaseManager().getPrintersDao().insert(printer1);
            Printers printer2 = new Printers();
            printer2.setId(2);
            printer2.setName("Printer 2");
            printer2.setMac("B0:E8:92:FC:1C:E0");
            printer2.setModel("TM-T20");
            printer2.setManufacturer("EPSON");
            App.get().getDatabaseManager().getPrintersDao().insert(printer2);

            // Price list id 1 is the id that the event was given above, and every category,
            // product and link below uses it too.
            PriceLists demoPriceList = new PriceLists();
            demoPriceList.setId(1);
            demoPriceList.setName("Demo price list");
            demoPriceList.setAssigned(true);
            demoPriceList.setEnabled(true);
            App.get().getDatabaseManager().getPriceListsDao().insert(demoPriceList);

            // Products attach to categories by categoryId: products 1 to 3 belong to category 1,
            // and products 4 to 6 belong to category 2.
            Categories category = new Categories();
            category.setId(1);
            category.setName(getApplication().getString(R.string.temporary_price_list_category_beverages));
            category.setItemOrder(1);
            category.setEnabled(true);
            category.setPriceListId(1);
            App.get().getDatabaseManager().getCategoriesDao().insert(category);

            Products product = new Products();
            product.setId(1);
            product.setCategoryId(1);
            product.setName(getApplication().getString(R.string.temporary_price_list_product_mineral_gas));
            product.setExtraInfo(getApplication().getString(R.string.temporary_price_list_product_mineral_gas_extra_info));
            // Prices are parsed from resource strings with Double.parseDouble. A value such as
            // "1,50" with a decimal comma throws NumberFormatException and aborts the seeding
            // partway.
            product.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_mineral_gas_price)));
            product.setItemOrder(1);
            product.setEnabled(true);
            product.setPriceListId(1);
            App.get().getDatabaseManager().getProductsDao().insert(product);

            product = new Products();
            product.setId(2);
            product.setCategoryId(1);
            product.setName(getApplication().getString(R.string.temporary_price_list_product_mineral_natural));
            product.setExtraInfo(getApplication().getString(R.string.temporary_price_list_product_mineral_natural_extra_info));
            product.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_mineral_natural_price)));
            product.setItemOrder(2);
            product.setPriceListId(1);
            product.setEnabled(true);
            App.get().getDatabaseManager().getProductsDao().insert(product);

            product = new Products();
            product.setId(3);
            product.setCategoryId(1);
            product.setName(getApplication().getString(R.string.temporary_price_list_product_cola));
            product.setExtraInfo(getApplication().getString(R.string.temporary_price_list_product_cola_extra_info));
            product.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_cola_price)));
            product.setItemOrder(3);
            product.setPriceListId(1);
            product.setEnabled(true);
            App.get().getDatabaseManager().getProductsDao().insert(product);

            category = new Categories();
            category.setId(2);
            category.setName(getApplication().getString(R.string.temporary_price_list_category_food));
            category.setItemOrder(2);
            category.setEnabled(true);
            category.setPriceListId(1);
            App.get().getDatabaseManager().getCategoriesDao().insert(category);

            // Products 4 and 5 each carry three options. Option ids 1 to 3 point to product 4 and
            // ids 4 to 6 point to product 5, so option ids stay unique across products while names
            // and prices repeat.
            Products productWithOptions = new Products();
            productWithOptions.setId(4);
            productWithOptions.setCategoryId(2);
            productWithOptions.setName(getApplication().getString(R.string.temporary_price_list_product_pig_head));
            productWithOptions.setExtraInfo(getApplication().getString(R.string.temporary_price_list_product_pig_head_extra_info));
            productWithOptions.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_pig_head_price)));
            productWithOptions.setItemOrder(1);
            productWithOptions.setPriceListId(1);
            productWithOptions.setEnabled(true);
            App.get().getDatabaseManager().getProductsDao().insert(productWithOptions);


            // Options link to their product only through productId. Their itemOrder restarts at 1
            // for each product.
            Options options = new Options();
            options.setId(1);
            options.setProductId(4);
            options.setItemOrder(1);
            options.setName(getApplication().getString(R.string.temporary_price_list_product_option_ketchup));
            options.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_option_ketchup_price)));
            App.get().getDatabaseManager().getOptionsDao().insert(options);

            options = new Options();
            options.setId(2);
            options.setProductId(4);
            options.setItemOrder(2);
            options.setName(getApplication().getString(R.string.temporary_price_list_product_option_mayo));
            options.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_option_mayo_price)));
            App.get().getDatabaseManager().getOptionsDao().insert(options);

            options = new Options();
            options.setId(3);
            options.setProductId(4);
            options.setItemOrder(3);
            options.setName(getApplication().getString(R.string.temporary_price_list_product_option_serif));
            options.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_option_serif_price)));
            App.get().getDatabaseManager().getOptionsDao().insert(options);

            productWithOptions = new Products();
            productWithOptions.setId(5);
            productWithOptions.setCategoryId(2);
            productWithOptions.setName(getApplication().getString(R.string.temporary_price_list_product_house_sausage));
            productWithOptions.setExtraInfo(getApplication().getString(R.string.temporary_price_list_product_house_sausage_extra_info));
            productWithOptions.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_house_sausage_price)));
            productWithOptions.setItemOrder(2);
            productWithOptions.setPriceListId(1);
            productWithOptions.setEnabled(true);
            App.get().getDatabaseManager().getProductsDao().insert(productWithOptions);


             options = new Options();
            options.setId(4);
            options.setProductId(5);
            options.setItemOrder(1);
            options.setName(getApplication().getString(R.string.temporary_price_list_product_option_ketchup));
            options.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_option_ketchup_price)));
            App.get().getDatabaseManager().getOptionsDao().insert(options);

            options = new Options();
            options.setId(5);
            options.setProductId(5);
            options.setItemOrder(2);
            options.setName(getApplication().getString(R.string.temporary_price_list_product_option_mayo));
            options.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_option_mayo_price)));
            App.get().getDatabaseManager().getOptionsDao().insert(options);

            options = new Options();
            options.setId(6);
            options.setProductId(5);
            options.setItemOrder(3);
            options.setName(getApplication().getString(R.string.temporary_price_list_product_option_serif));
            options.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_option_serif_price)));
            App.get().getDatabaseManager().getOptionsDao().insert(options);

            // Product 6 gets no Options rows, which sets it apart from products 4 and 5.
            Products productNoOptions = new Products();
            productNoOptions.setId(6);
            productNoOptions.setCategoryId(2);
            productNoOptions.setName(getApplication().getString(R.string.temporary_price_list_product_turtles));
            productNoOptions.setExtraInfo(getApplication().getString(R.string.temporary_price_list_product_turtles_extra_info));
            productNoOptions.setPrice(Double.parseDouble(getApplication().getString(R.string.temporary_price_list_product_turtles_price)));
            productNoOptions.setItemOrder(3);
            productNoOptions.setEnabled(true);
            productNoOptions.setPriceListId(1);
            App.get().getDatabaseManager().getProductsDao().insert(productNoOptions);

            // Each category is linked to one printer within price list 1: category 1 to printer 1,
            // and category 2 to printer 2.
            PrintersCategories printersCategories = new PrintersCategories();
            printersCategories.setPriceListId(1);
            printersCategories.setPrinterId(1);
            printersCategories.setProductCategoryId(1);
            App.get().getDatabaseManager().getPrintersCategoriesDao().insert(printersCategories);

            printersCategories = new PrintersCategories();
            printersCategories.setPriceListId(1);
            printersCategories.setPrinterId(2);
            printersCategories.setProductCategoryId(2);
            App.get().getDatabaseManager().getPrintersCategoriesDao().insert(printersCategories);

            // Returning true tells login to skip WebManagement and report the resource token as a
            // successful login.
            return true;
        } else
            return false;
    }

}
