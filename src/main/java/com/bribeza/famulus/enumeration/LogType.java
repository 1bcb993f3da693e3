/*
 * Enumerates two log entry kinds: LOG and EXCEPTION.
 */
package com.bribeza.famulus.enumeration;

public enum LogType {
    LOG,
    EXCEPTION
}
