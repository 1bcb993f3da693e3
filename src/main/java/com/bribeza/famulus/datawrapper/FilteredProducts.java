/*
 * Merges one waiter's sold-product rows from the database into one entry per product id and price,
 * then hands out per-category slices of the merged list. filterSoldProducts must run first: it
 * rereads the rows and rebuilds the merged list, which getFilterSoldProduct then reads until the
 * next rebuild.
 */
package com.bribeza.famulus.datawrapper;

import android.content.Context;

import com.bribeza.famulus.commandjson.SoldProduct;
import com.bribeza.famulus.database.SQLiteDB;

import java.util.ArrayList;
import java.util.List;

public class FilteredProducts {
    private List<SoldProduct> soldProductList = new ArrayList<>();
    private Context mContext = null;
    private List<SoldProduct> filteredSoldProducts = new ArrayList<>();

    public FilteredProducts(Context context, List<SoldProduct> soldProductList) {
        this.soldProductList = soldProductList;
        this.mContext = context;
        filteredSoldProducts.clear();
    }

    /**
     * Returns the number of raw rows, not merged entries. For example, rows A×2 at 1.50, A×3 at
     * 1.50 and B×1 return 3, while the merged list holds A×5 and B×1. An empty query result leaves
     * the list empty and returns 0.
     */
    public int filterSoldProducts(int waiterid) {
        int recordCount = 0;

        SQLiteDB sqLiteDB = SQLiteDB.getInstance(mContext);
        List<SoldProduct> soldProducts = sqLiteDB.selectSoldProducts(waiterid);
        filteredSoldProducts.clear();

        if (soldProducts.size() > 0) {
            recordCount = soldProducts.size();
            for (int l = 0; l < soldProducts.size(); l++) {
                SoldProduct soldProduct = soldProducts.get(l);
                updateFilteredSoldProducts(soldProduct);
            }
        }
        return recordCount;
    }

    // Merges quantities of entries with the same product id and price; a different price is kept as a separate entry
    private void updateFilteredSoldProducts(SoldProduct soldProduct) {
        if (filteredSoldProducts.size() != 0) {
            boolean isAdded = false;
            for (SoldProduct filteredProduct : filteredSoldProducts) {
                if(filteredProduct.getProductId().equalsIgnoreCase(soldProduct.getProductId())
                        && filteredProduct.getProductPrice().equalsIgnoreCase(soldProduct.getProductPrice())) {
                        // Quantities must be integer strings or parseInt throws. The sum is
                        // written into the first matching row's own object. Prices match only as
                        // strings, so "1.5" and "1.50" stay separate entries.
                        int quantityTotal = Integer.parseInt(filteredProduct.getQuantity()) + Integer.parseInt(soldProduct.getQuantity());
                        filteredProduct.setQuantity(String.valueOf(quantityTotal));
                    isAdded = true;
                    break;
                }
            }

            if(!isAdded)
                filteredSoldProducts.add(soldProduct);

        } else
            filteredSoldProducts.add(soldProduct);
    }


    /**
     * Matches category names ignoring case and returns the merged objects themselves, in merge
     * order. An unknown category gives an empty list.
     */
    public List<SoldProduct> getFilterSoldProduct(String category) {
        List<SoldProduct> stringList = new ArrayList<>();
        for(SoldProduct soldProduct : filteredSoldProducts) {
            if(category.equalsIgnoreCase(soldProduct.getCategoryName()))
                stringList.add(soldProduct);
        }

        return stringList;
    }

}
