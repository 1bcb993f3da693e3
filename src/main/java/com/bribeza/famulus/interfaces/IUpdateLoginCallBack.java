/*
 * Single callback reporting whether a login update succeeded.
 */
package com.bribeza.famulus.interfaces;

public interface IUpdateLoginCallBack {
    void onSuccessUpdate(boolean updated);
}
