/*
 * Callback reporting whether a message saved, with its EditText.
 */
package com.bribeza.famulus.interfaces;

import android.widget.EditText;

public interface IMessageSavedCallBack {
    void onMessageSaved(boolean saved, EditText messageText);
}
