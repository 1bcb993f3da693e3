/*
 * Pairs one device user id with the name label, image and switch widgets that stand for it, so a
 * caller can keep a row of widgets together with its id. Each member starts as 0 or null and only
 * changes through its setter.
 */
package com.bribeza.famulus.activities.maindevice.home;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public class HistoryDeviceItem {

    /**
     * Defaults to 0, so getUserDeviceId returns 0 until setUserDeviceId has been called, and each
     * widget getter returns null until its own setter runs.
     */
    private int userDeviceId = 0;
    private TextView textViewName = null;
    private ImageView imageView = null;
    private SwitchCompat switchCompat = null;

    public int getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(int userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public TextView getTextViewName() {
        return textViewName;
    }

    public void setTextViewName(TextView textViewName) {
        this.textViewName = textViewName;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public SwitchCompat getSwitchCompat() {
        return switchCompat;
    }

    public void setSwitchCompat(SwitchCompat switchCompat) {
        this.switchCompat = switchCompat;
    }

}
