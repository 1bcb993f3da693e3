/*
 * Exposes every history_counts row as LiveData that Room refreshes whenever the table changes.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.bribeza.famulus.database.model.HistoryCounts;

import java.util.List;

@Dao
public interface HistoryCountsDao {

    @Query("SELECT * FROM history_counts")
    LiveData<List<HistoryCounts>> get();
}
