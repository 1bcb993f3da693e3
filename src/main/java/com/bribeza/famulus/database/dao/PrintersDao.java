/*
 * Room access to the printers table: all rows, those linked in printers_categories, lookups by MAC
 * or name, a count, insert and wiping the table.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.Printers;

import java.util.List;

@Dao
public interface PrintersDao {

    @Query("SELECT * FROM printers")
    List<Printers> selectAllPrinters();

    @Query("SELECT * FROM printers WHERE id IN (SELECT printerId FROM printers_categories)")
    List<Printers> getAssignedPrinters();

    @Query("SELECT * FROM printers WHERE mac = :mac")
    Printers getPrinter(String mac);

    /**
     * Room returns 0 when no printer has this name; with duplicate names, the first row's id.
     */
    @Query("SELECT id FROM printers WHERE name = :name")
    int getPrinterId(String name);

    @Query("SELECT count(*) FROM printers")
    int getTotalPrinters();

    @Insert
    void insert(Printers printer);

    @Query("DELETE FROM printers")
    void delete();
}
