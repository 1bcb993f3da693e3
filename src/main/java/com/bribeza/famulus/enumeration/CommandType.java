/*
 * Enumerates two command kinds: NewDataAvailable and History.
 */
package com.bribeza.famulus.enumeration;

public enum CommandType {
    NewDataAvailable,
    History
}
