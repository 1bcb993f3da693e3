/*
 * Chooses the first screen to show after launch, based on the login state and the last activity
 * saved in Storage. It first sets orientation and language, installs an uncaught-exception handler
 * and starts AppClosedService. A user who is not logged in goes to LoginActivity and a main-device
 * user goes to HomeActivity. For anyone else, the class named by "activityKey" is reopened with
 * extras rebuilt from "activityDataKey", or TableActivity is used when no key is stored. Every
 * route passes through MoveToActivity, which can swap the target for cashiers and then finishes
 * the splash. Any exception during routing falls back to TableActivity.
 */
package com.bribeza.famulus.activities.splash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.login.LoginActivity;
import com.bribeza.famulus.activities.maindevice.home.HomeActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Login;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.network.AppClosedService;
import com.bribeza.famulus.utilities.Localization;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utils.DefaultExceptionHandler;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Localization.changeLanguage(this);

        // An uncaught exception restarts the app from this screen.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));

        startService(new Intent(getApplicationContext(), AppClosedService.class));
        Shared.isAppClose = false;


        // Must run before the Storage.get calls in the routing below and in MoveToActivity.
        Storage.init(App.get());


        // Declared outside the try so the catch can pass on its user type; if the failure happens
        // before it is loaded it stays null and -1 is passed.
        Events events = null;
        try {
            if(isAlreadyLogin()){
                // If no events row is returned, the getUserType call below throws and the catch
                // routes to TableActivity with -1.
                events = App.get().getDatabaseManager().getEventsDao().get();

                if(events.getUserType() == UserType.MAIN_DEVICE.ordinal()){
                    MoveToActivity(HomeActivity.class, null, events.getUserType());
                }else{
                    // Holds a fully qualified class name for Class.forName; an empty value means
                    // no activity was saved.
                    String toActivityKey = Storage.get("activityKey", "");
                    if(!toActivityKey.equalsIgnoreCase("")){
                        // An unknown class name throws ClassNotFoundException, which the catch
                        // turns into a move to TableActivity.
                        Class<?> activityClass = Class.forName(toActivityKey);
                        // Matching is by substring, so the MultiProductActivity test must stay
                        // ahead of the ProductActivity test, whose name it contains.
                        if(toActivityKey.contains("TableActivity")){
                            MoveToActivity(activityClass, null, events.getUserType());
                        }else if(toActivityKey.contains("CategoryActivity")) {
                            MoveToActivity(activityClass, null, events.getUserType());
                        }else if(toActivityKey.contains("MultiProductActivity")) {
                            // For MultiProductActivity the data is "categoryName|productId". For
                            // example, "Drinks|12" gives categoryName "Drinks" and productId 12.
                            String activityDataKey = Storage.get("activityDataKey", "");
                            Bundle bundle = new Bundle();
                            if(activityDataKey.trim().length() > 0) {
                                String[] dataArray = activityDataKey.split("\\|");
                                if (dataArray.length > 0) {
                                    bundle.putString("categoryName", dataArray[0]);
                                    // Data without a '|' makes dataArray[1] throw, and a
                                    // non-numeric id throws too; the catch then routes to
                                    // TableActivity.
                                    bundle.putInt("productId", Integer.parseInt(dataArray[1]));
                                }
                            }
                            MoveToActivity(activityClass, bundle, events.getUserType());
                        }else if(toActivityKey.contains("ProductActivity")) {
                            // For ProductActivity the data is "categoryId|categoryName"; for
                            // example "5|Drinks" gives categoryId 5 and categoryName "Drinks", and
                            // "5" alone gives an empty name.
                            String activityDataKey = Storage.get("activityDataKey", "");
                            Bundle bundle = new Bundle();
                            if(activityDataKey.trim().length() > 0) {
                                String[] dataArray = activityDataKey.split("\\|");
                                if(dataArray.length > 0) {
                                    bundle.putInt("categoryId", Integer.parseInt(dataArray[0]));
                                    bundle.putString("categoryName", dataArray.length > 1 ? dataArray[1] : "");
                                }
                            }
                            MoveToActivity(activityClass, bundle, events.getUserType());
                        }else if(toActivityKey.contains("OrderActivity")) {
                            MoveToActivity(activityClass, null, events.getUserType());
                        }else if(toActivityKey.contains("ProductModeActivity")) {
                            MoveToActivity(activityClass, null, events.getUserType());
                        }else if(toActivityKey.contains("PrinterSettingsActivity")){
                            // Both settings screens are reopened with isBackground set to true.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isBackground", true);
                            MoveToActivity(activityClass, bundle, events.getUserType());
                        }else if(toActivityKey.contains("SyncSettingsActivity")){
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isBackground", true);
                            MoveToActivity(activityClass, bundle, events.getUserType());
                        }
                    }else{
                        //Else move to default Activity which is table activity
                        MoveToActivity(TableActivity.class, null, events.getUserType());
                    }
                }
            }
            else{
                // -1 equals no enum ordinal, since ordinals are never negative, so the cashier
                // substitution in MoveToActivity never applies here.
                MoveToActivity(LoginActivity.class, null, -1);
            }
        }catch(Exception ex){
            ex.printStackTrace();
            MoveToActivity(TableActivity.class, null, events != null ? events.getUserType() : -1);
        }
    }

    /**
     * True only when a stored login exists and its success flag is true; a missing login or a null
     * flag gives false.
     */
    private boolean isAlreadyLogin(){
        Login login = App.get().getDatabaseManager().getLoginDao().getUser();
        if (login != null && login.getSuccess() != null){
            return login.getSuccess();
        }
        return false;
    }

    /**
     * For cashiers, TableActivity becomes CategoryActivity, and product view mode then overrides
     * any target with ProductModeActivity. For example, a cashier restored to OrderActivity with
     * vm set to Product lands on ProductModeActivity, and the given extras are still attached.
     */
    private void MoveToActivity(Class targetActivity, Bundle extras, int userType){
        if(userType == UserType.CASHIER.ordinal()){
            if(targetActivity == TableActivity.class){
                targetActivity = CategoryActivity.class;

            }

            // View mode defaults to Category when "vm" was never stored.
            int vm = Storage.get("vm",  ViewMode.Category.ordinal());
            if(vm == ViewMode.Product.ordinal()){
                targetActivity = ProductModeActivity.class;
            }
        }

        Intent intent = new Intent(this, targetActivity);

        if(extras != null){
            intent.putExtras( extras );
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    /**
     * Maps display density to a bucket name by descending thresholds; for example 2.625 gives
     * "xhdpi", and anything below 1.0 gives "ldpi".
     */
    private String getDensityName(Context context) {
        double density = context.getResources().getDisplayMetrics().density;
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }
}
