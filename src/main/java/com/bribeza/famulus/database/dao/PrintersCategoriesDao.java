/*
 * Links printers to product categories, each row pairing a printerId with a productCategoryId
 * under a priceListId. Queries answer which printers serve a category, as a row or as MAC
 * addresses, and which categories a printer named by the caller prints; delete clears every link
 * or those of one price list.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.PrintersCategories;

import java.util.List;

/**
 * Room DAO for `printers_categories`. Category id 0 is the "others" category of reports.
 */
@Dao
public interface PrintersCategoriesDao {

    @Query("SELECT * FROM printers_categories WHERE productCategoryId = :categoryId LIMIT 1")
    PrintersCategories get(int categoryId);

    /**
     * A category linked to several printers yields several MACs; an unlinked one gives an empty
     * list.
     */
    @Query("SELECT mac FROM printers WHERE id IN (SELECT printerId FROM printers_categories WHERE productCategoryId = :categoryId)")
    List<String> getPrinterMac(int categoryId);

    /**
     * Counts this printer's links to category 0, so above 0 means it takes that category.
     */
    @Query("SELECT count(*) FROM printers_categories WHERE printerId = :printerId AND productCategoryId = 0")
    int hasOtherCategory(int printerId);

    /**
     * Matches printers by name, so printers sharing a name pool their category ids.
     */
    @Query("SELECT productCategoryId FROM printers_categories WHERE printerId IN (SELECT id FROM printers WHERE name = :printerName)")
    List<Integer> selectPrinterCategoriesId(String printerName);

    /**
     * The inner joins drop links whose category or printer row is missing; names follow the
     * categories' itemOrder.
     */
    @Query("SELECT c.name FROM categories c JOIN printers_categories pc ON pc.productCategoryId = c.id JOIN printers p ON p.id = pc.printerId WHERE p.name = :printerName ORDER BY c.itemOrder")
    List<String> selectPrinterCategoriesName(String printerName);

    @Insert
    void insert(PrintersCategories printersCategories);

    @Insert
    void insert(List<PrintersCategories> printersCategories);

    @Query("DELETE FROM printers_categories")
    void delete();

    @Query("DELETE FROM printers_categories WHERE priceListId = :priceListId")
    void delete(int priceListId);
}
