package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;

import com.bribeza.famulus.database.model.TurnOvers;

/**
 * Turnover uploads to the backend, one row per upload.
 */
@Dao
public interface TurnOverDao {
    @Insert
    void insert(TurnOvers turnOver);
}
