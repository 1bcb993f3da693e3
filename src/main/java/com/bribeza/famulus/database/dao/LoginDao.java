/*
 * Stores the login: getUser reads the first row or null, delete empties the table, update sets
 * success on every row.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.Login;

@Dao
public interface LoginDao {

    @Query("SELECT * FROM login LIMIT 1")
    Login getUser();

    @Insert
    void insert(Login login);

    @Query("DELETE FROM login")
    void delete();

    @Query("UPDATE login SET success = 1")
    void update();
}
