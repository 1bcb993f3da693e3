/*
 * Enumerates four order print states, including partial and in-progress printing.
 */
package com.bribeza.famulus.enumeration;

public enum OrderStatus {
    NOT_PRINTED,
    PARTIAL,
    PRINTED,
    PRINTING
}
