/*
 * Gives the printer settings screen its database access: live generic-message notifications, the
 * assigned price list id, and removal of that price list's printer-category rows. Every call goes
 * to the database manager; nothing is cached.
 */
package com.bribeza.famulus.activities.printersettings;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.enumeration.NotificationType;

import java.util.List;

public class PrinterSettingsViewModel extends AndroidViewModel {
    public PrinterSettingsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Filtered by the GENERIC_MESSAGE ordinal; the fragment observes it and dismisses what it
     * shows.
     */
    LiveData<List<Notifications>> getGenericMessage() {
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal());
    }

    /**
     * Queried anew on each call, including once per row during save.
     */
    public int getAssignedPriceListId(){
        return App.get().getDatabaseManager().getPriceListsDao().getAssignedId();
    }

    /**
     * Removes the assigned price list's printer-to-category assignments, of every printer.
     */
    public void deletePrinterCategories(){
        App.get().getDatabaseManager().getPrintersCategoriesDao().delete(getAssignedPriceListId());
    }
}
