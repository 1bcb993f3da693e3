package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row type of HistoryCountsDao.get(), which no screen observes yet; nothing writes this table.
 */
@Entity(tableName = "history_counts")
public class HistoryCounts {

    @PrimaryKey(autoGenerate = true)
    private Integer id;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
