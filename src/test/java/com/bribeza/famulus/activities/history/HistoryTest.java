package com.bribeza.famulus.activities.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.payment.Seed;
import com.bribeza.famulus.database.model.Orders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Before
    public void liveDataAtOnce() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            public void postToMainThread(Runnable runnable) { runnable.run(); }
            public boolean isMainThread() { return true; }
        });
    }

    @After
    public void liveDataAsUsual() {
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void searchFindsTheTable() {
        Seed.event(true);
        Seed.order(1, "5", 1, 2.0);
        Seed.order(2, "12", 1, 2.0);
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gvHistory);
        assertEquals(2, grid.getAdapter().getCount());

        screen.showSearch();
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("12");

        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("12", ((Orders) grid.getAdapter().getItem(0)).getTable());
    }

    @Test
    public void deleteBeforeTheEventStartRemovesAfterItCancels() {
        Seed.event(false);
        Seed.order(1, "5", 1, 2.0);
        new HistoryViewModel(App.get()).delete(List.of(1L));
        assertNull(App.get().getDatabaseManager().getOrdersDao().get(1L));

        App.get().getDatabaseManager().getEventsDao().delete();
        Seed.event(true);
        Seed.order(2, "5", 1, 2.0);
        new HistoryViewModel(App.get()).delete(List.of(2L));
        assertTrue(App.get().getDatabaseManager().getOrdersDao().get(2L).getCancelled());
    }

    @Test
    public void changeTableMovesTheOrder() {
        Seed.event(true);
        Seed.order(1, "5", 1, 2.0);
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        View row = screen.findViewById(R.id.mainContent);
        row.setTag(1L);
        screen.showMenu(row);

        screen.onMenuItemClick(new RoboMenuItem(R.id.action_change_table));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edtQuantity)).setText("7");
        dialog.findViewById(R.id.confirm_button).performClick();

        assertEquals("7", App.get().getDatabaseManager().getOrdersDao().getTable(1L));
    }
}
