/*
 * Single callback delivering the Categories object that was selected.
 */
package com.bribeza.famulus.interfaces;

import com.bribeza.famulus.database.model.Categories;

public interface ICategorySelected {
    void onCategorySelected(Categories category);
}
