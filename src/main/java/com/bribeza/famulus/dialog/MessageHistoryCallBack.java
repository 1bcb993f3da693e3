/*
 * Lets MessageHistoryDialog report closing: -1 for cancel, otherwise its mode.
 */
package com.bribeza.famulus.dialog;

public interface MessageHistoryCallBack {
    void onCancel(int type);
}
