/*
 * Provides the two command queries behind the history screen: all commands, or only those for one
 * device user id. Each call returns the DAO's LiveData directly, with no caching held in the view
 * model.
 */
package com.bribeza.famulus.activities.maindevice.command;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Commands;

import java.util.List;

public class CommandHistoryViewModel extends AndroidViewModel {
    public CommandHistoryViewModel(Application application) {
        super(application);
    }

    public LiveData<List<Commands>> get() {
        return App.get().getDatabaseManager().getCommandsDao().get();
    }

    public LiveData<List<Commands>> get(int id) {
        return App.get().getDatabaseManager().getCommandsDao().get(id);
    }
}
