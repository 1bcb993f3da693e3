/*
 * Enumerates two history kinds: Single and Multiple.
 */
package com.bribeza.famulus.enumeration;

public enum HistoryType {
    Single,
    Multiple
}
