package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;

import com.bribeza.famulus.database.model.Categories;

import java.util.List;

public interface CategoriesDao {
    void insert (Categories categories);

    void insert (List<Categories> categories);

    void update (Categories categories);

    void delete (Categories categories);

    /**
     * The LiveData re-emits when the table changes. The other selects return a one-time snapshot.
     */
    LiveData<List<Categories>> selectAll();

    void delete();

    Categories getCategory(int idCategory);

    List<Categories> selectAllCategories();

    List<Categories> get();

    void updateBlockedProducts(int categoryId, int blockedProducts);

    String getCategoryName(int categoryId);
}
