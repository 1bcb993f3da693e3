/*
 * Declares the queries on price_lists, where the assigned flag marks the list in use. Switching
 * lists needs unassignedAll and then assign(id), in that order, because assign alone leaves the
 * previous list assigned too. getAssignedId, getAssignedName and getAssignedPriceListName read the
 * assigned row.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.PriceLists;

import java.util.List;

@Dao
public interface PriceListsDao {

    @Insert
    void insert(PriceLists priceLists);

    @Delete
    void delete(PriceLists priceLists);

    @Query("UPDATE price_lists SET assigned = 0")
    void unassignedAll();

    @Query("UPDATE price_lists SET assigned = 1 WHERE id = :id")
    void assign(int id);

    /**
     * Newest first by the date text.
     */
    @Query("SELECT * FROM price_lists order by date DESC")
    List<PriceLists> getPriceLists();

    /**
     * With no assigned list the int result is 0.
     */
    @Query("SELECT id FROM price_lists where assigned = 1")
    int getAssignedId();

    @Query("select name from price_lists where id =:id")
    String getName(int id);

    @Query("DELETE FROM price_lists")
    void delete();

    @Insert
    void insert(List<PriceLists> priceLists);

    @Query("SELECT name FROM price_lists where assigned = 1")
    LiveData<String> getAssignedPriceListName();

    @Query("SELECT name FROM price_lists where assigned = 1")
    String getAssignedName();

    @Query("SELECT count(*) FROM price_lists")
    int getTotalPriceLists();

    @Query("SELECT name FROM price_lists order by date")
    List<String> getNames();
}
