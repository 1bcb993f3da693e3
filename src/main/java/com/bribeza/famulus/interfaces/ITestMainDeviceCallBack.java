/*
 * Single callback reporting whether connecting to the main device succeeded.
 */
package com.bribeza.famulus.interfaces;

public interface ITestMainDeviceCallBack {
    void onConnect(boolean connected);
}
