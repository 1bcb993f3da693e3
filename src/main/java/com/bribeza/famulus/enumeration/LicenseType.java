/*
 * Enumerates two license kinds: APACHE and MIT.
 */
package com.bribeza.famulus.enumeration;

public enum LicenseType {
    APACHE,
    MIT
}
