/*
 * Enumerates two printer option levels: CATEGORY and PRODUCT.
 */
package com.bribeza.famulus.enumeration;

public enum PrinterOption {
    CATEGORY,
    PRODUCT
}
