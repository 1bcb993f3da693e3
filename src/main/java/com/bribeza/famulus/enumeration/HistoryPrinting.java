/*
 * Enumerates two history-printing scopes: Device and All.
 */
package com.bribeza.famulus.enumeration;

public enum HistoryPrinting {
    Device,
    All
}
