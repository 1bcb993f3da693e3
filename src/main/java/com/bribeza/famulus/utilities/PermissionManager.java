package com.bribeza.famulus.utilities;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Holds the screen that asks for runtime permissions and the fragment that gets the answer
 * (onRequestPermissionsResult).
 */
public class PermissionManager {
    private Activity activity;
    private Fragment fragment;

    public PermissionManager(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
}
