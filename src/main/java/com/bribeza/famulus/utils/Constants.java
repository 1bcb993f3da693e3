/*
 * Shared constants for finding and talking to the main device: the storage key for its IP, the
 * network service discovery type and name, two ports, and integer codes named for message kinds.
 */
package com.bribeza.famulus.utils;

public class Constants {

    public static final String sMainDeviceIP_Key = "maindevice_ip";

    public static final String sNSDTYPE = "_famulus._tcp.";
    public static final String sNSDAppName = "MAIN_DEVICE";

    public static final int iServicePort = 6001;
    public static final int iMainDevicePort = 9003;

    public static final int AUTHENTICATION = 10000;
    public static final int ACKNOWLEDGEMENT = 200;
    public static final int CATEGORY = 20000;
    public static final int PRODUCT = 20001;
    public static final int HISTORY = 20002;
    public static final int CHATMESSAGE = 20003;

}
