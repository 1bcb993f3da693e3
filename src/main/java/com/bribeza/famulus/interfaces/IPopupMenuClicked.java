/*
 * Callback passing the clicked view and whether it cancels.
 */
package com.bribeza.famulus.interfaces;

import android.view.View;

public interface IPopupMenuClicked {
    void onMenuClick(View view, boolean cancel);
}
