package com.bribeza.famulus.json;

import com.bribeza.famulus.database.model.SoldProducts;

/**
 * A sold_products row with the description of its product option.
 */
public class SoldProductWithDescription extends SoldProducts {

    private String description;

    public void setDescription(String description) {
        this.description = description;
    }
}
