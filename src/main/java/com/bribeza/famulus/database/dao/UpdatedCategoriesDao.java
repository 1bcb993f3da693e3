package com.bribeza.famulus.database.dao;

import androidx.room.Dao;

/**
 * No caller uses this DAO yet; it only backs the getter of DatabaseManager.
 */
@Dao
public interface UpdatedCategoriesDao {
}
