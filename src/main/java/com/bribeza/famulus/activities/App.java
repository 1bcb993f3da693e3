package com.bribeza.famulus.activities;

import android.app.Application;

import androidx.room.Room;

import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.schedular.MyJobCreator;
import com.evernote.android.job.JobManager;

/**
 * The application: holds the Room database (file famulus.db) that every screen, job and service
 * reaches through {@link #get()}, and sets up the background jobs.
 */
public class App extends Application {

    private static App instance;

    private DatabaseManager databaseManager;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Storage.init(this);
        JobManager.create(this).addJobCreator(new MyJobCreator());
    }

    /**
     * Screens read and write the database on the main thread, so main-thread queries are allowed.
     */
    public synchronized DatabaseManager getDatabaseManager() {
        if (databaseManager == null) {
            databaseManager = Room.databaseBuilder(this, DatabaseManager.class, "famulus.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return databaseManager;
    }

    /**
     * Closes the database; the next {@link #getDatabaseManager()} opens it again.
     */
    public synchronized void destroyInstance() {
        if (databaseManager != null) {
            databaseManager.close();
            databaseManager = null;
        }
    }
}
