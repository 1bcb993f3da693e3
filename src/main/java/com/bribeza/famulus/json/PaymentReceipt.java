package com.bribeza.famulus.json;

import java.util.ArrayList;
import java.util.List;

/**
 * A payment receipt to print: the stored receipt with its paid products.
 */
public class PaymentReceipt {
    private long id;
    private String table;
    private List<PaymentReceiptProducts> products = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public List<PaymentReceiptProducts> getProducts() {
        return products;
    }
}
