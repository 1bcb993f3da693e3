/*
 * Room access to product options: single or bulk insert, row delete and update, wiping the table,
 * and reads by product or by option id.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.Options;

import java.util.List;

/**
 * Room DAO for `options`, implemented by the given OptionsDao_Impl.
 */
@Dao
public interface OptionsDao {

    @Insert
    void insert(Options option);

    @Insert
    void insert(List<Options> options);

    @Delete
    void delete(Options option);

    @Update
    void update(Options option);

    @Query("DELETE FROM options")
    void delete();

    @Query("SELECT * FROM options WHERE productId = :productId order by id")
    List<Options> selectAllOptions(int productId);

    /**
     * Returns 0 when the product has no options.
     */
    @Query("SELECT count(*) FROM options WHERE productId = :productId")
    int getOptions(int productId);

    /**
     * Builds a label such as option "Large", product "Cola", extraInfo "0.5l" giving "Large (Cola
     * 0.5l)". The LEFT JOIN leaves product fields NULL when the product is missing, and SQLite's
     * || yields NULL if any part is NULL, so the label is then null; also null for an unknown
     * option id.
     */
    @Query("SELECT o.name || ' (' || p.name || ' ' || p.extraInfo || ')' AS name FROM options o LEFT JOIN products p ON p.id = o.productId WHERE o.id = :optionId")
    String getOption(int optionId);

    @Query("SELECT * FROM options WHERE id = :optionId")
    Options get(int optionId);
}
