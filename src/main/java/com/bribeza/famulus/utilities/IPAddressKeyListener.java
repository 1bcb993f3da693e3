package com.bribeza.famulus.utilities;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets a field take only what an IPv4 address is written with: digits and dots.
 */
public class IPAddressKeyListener extends NumberKeyListener {

    private static final char[] ACCEPTED = "0123456789.".toCharArray();

    private static IPAddressKeyListener instance;

    public static IPAddressKeyListener getInstance() {
        if (instance == null)
            instance = new IPAddressKeyListener();
        return instance;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    /**
     * The phone keypad: digits, and a dot the number keypads of some keyboards lack.
     */
    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }
}
