/*
 * Declares Room operations on the categories table. Its reads cover either all rows or only the
 * price list flagged as assigned.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.Categories;

import java.util.List;

@Dao
public interface CategoriesDao {
    @Insert
    void insert (Categories categories);

    @Insert
    void insert (List<Categories> categories);

    @Update
    void update (Categories categories);

    @Delete
    void delete (Categories categories);

    /**
     * The scalar subquery takes the first assigned price list. With none assigned it yields NULL,
     * so no categories match. Room re-runs this LiveData query whenever categories or price_lists
     * change.
     */
    @Query("SELECT * FROM categories WHERE priceListId = (SELECT id FROM price_lists WHERE assigned = 1) ORDER BY itemOrder")
    LiveData<List<Categories>> selectAll();

    @Query("DELETE FROM categories")
    void delete();

    @Query("SELECT * FROM categories WHERE id = :idCategory")
    Categories getCategory(int idCategory);

    @Query("SELECT * FROM categories WHERE priceListId = (SELECT id FROM price_lists WHERE assigned = 1) ORDER BY itemOrder")
    List<Categories> selectAllCategories();

    /**
     * Unlike selectAllCategories, this returns categories from every price list.
     */
    @Query("SELECT * FROM categories ORDER BY itemOrder")
    List<Categories> get();

    @Query("UPDATE categories SET blockedProducts = :blockedProducts WHERE id = :categoryId")
    void updateBlockedProducts(int categoryId, int blockedProducts);

    /**
     * Returns null when no category has this id.
     */
    @Query("SELECT name FROM categories WHERE id = :categoryId")
    String getCategoryName(int categoryId);
}
