/*
 * Enumerates two view modes: Category and Product.
 */
package com.bribeza.famulus.enumeration;

public enum ViewMode {
    Category,
    Product
}
