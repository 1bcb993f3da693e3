/*
 * Enumerates three user roles: waiter, cashier and main device.
 */
package com.bribeza.famulus.enumeration;

public enum UserType {
    WAITER,
    CASHIER,
    MAIN_DEVICE
}
