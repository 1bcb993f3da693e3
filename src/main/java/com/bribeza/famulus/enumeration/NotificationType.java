/*
 * Enumerates eight notification kinds, from orders to product printing.
 */
package com.bribeza.famulus.enumeration;

public enum NotificationType {
    ORDER,
    QUEUE,
    LOW_SIGNAL,
    NO_NETWORK,
    CHANGE_NETWORK,
    CATEGORIES_NOT_ASSIGNED,
    GENERIC_MESSAGE,
    PRINT_PRODUCT
}
