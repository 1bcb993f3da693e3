/*
 * Enumerates five main-device views, from Users through Command.
 */
package com.bribeza.famulus.enumeration;

public enum MainDeviceView {
    Users,
    Categories,
    History,
    Products,
    Command
}
