/*
 * Enumerates three sync states: NOT_SYNC, PENDING and SYNC.
 */
package com.bribeza.famulus.enumeration;

public enum SyncStatus {
    NOT_SYNC,
    PENDING,
    SYNC
}
