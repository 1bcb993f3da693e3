package com.bribeza.famulus.utils;

import android.app.Activity;

public class MyCrashlytics {

    /**
     * Takes an Activity and does nothing.
     */
    public void init(Activity activity){
    }
}
