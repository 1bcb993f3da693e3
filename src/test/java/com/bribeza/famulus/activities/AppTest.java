/*
 * Checks that a stored event can still be read after App.get().destroyInstance, and that a saved
 * setting reads back after Storage.init.
 */
package com.bribeza.famulus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.dao.EventsDao;
import com.bribeza.famulus.database.model.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void theAppKeepsEventsInItsDatabaseAndSettingsInStorage() {
        Events event = new Events();
        event.setName("Summer fest");
        event.setLevel1Pin("1234");
        EventsDao events = App.get().getDatabaseManager().getEventsDao();
        events.insert(event);
        // The assertions below read through whatever manager App.get() returns after this call.
        App.get().destroyInstance();

        events = App.get().getDatabaseManager().getEventsDao();
        assertEquals("Summer fest", events.get().getName());
        // isPINValid returns a number, and any value above 0 counts as a match for "1234".
        assertTrue(events.isPINValid("1234") > 0);

        Storage.save("table", "5");
        Storage.init(App.get());
        assertEquals("5", Storage.get("table", ""));
    }
}
