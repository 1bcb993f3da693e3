/*
 * Enumerates six order kinds, covering receipts, history, prices and test prints.
 */
package com.bribeza.famulus.enumeration;

public enum OrderType {
    RECEIPT,
    HISTORY,
    PRODUCT_PRICES,
    TEST_PRINT,
    UNPAID_RECEIPT,
    PAYMENT_RECEIPT
}
