/*
 * Turns intent extras into one modal SweetAlertDialog and finishes the activity when its confirm
 * button is pressed. Which dialog appears depends on the extras: a type of maindevice gives a
 * success dialog, printer plus name gives a paper-out error, and title plus body gives a general
 * error. Any other set of extras finishes the activity at once, and so does any exception.
 */
package com.bribeza.famulus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.utils.MyCrashlytics;

public class DialogActivity extends Activity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyCrashlytics myCrashlytics = new MyCrashlytics();
        myCrashlytics.init(this);
        mContext = this;
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // Once a type extra is present, it decides the outcome; the printer and title
                // branches are not tried, even when the type is something other than maindevice.
                if (b.getString("type") != null) {
                    if (b.getString("type").equalsIgnoreCase("maindevice")) {
                        // This branch reads the text from the message extra, while the general
                        // error branch reads it from body.
                        String title = b.getString("title", "");
                        String body = b.getString("message", "");
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.setTitleText(title);
                        sweetAlertDialog.setContentText(body)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Dismissing the dialog and finishing together means the
                                        // activity never stays open behind a closed dialog.
                                        sweetAlertDialog.dismissWithAnimation();
                                        finish();
                                    }
                                });
                        // Since the dialog cannot be cancelled, only the confirm button closes it,
                        // and with it the activity.
                        sweetAlertDialog.setCancelable(false);
                        // The content text is styled in onShow because the dialog's view can be
                        // looked up at that point: text is aligned to the start, set to a pixel
                        // size taken from a dimension resource, and given at least 5 lines.
                        sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                TextView tv = (TextView)sweetAlertDialog.findViewById(R.id.content_text);
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.default_big_font_size));
                                tv.setMinLines(5);
                            }
                        });
                        sweetAlertDialog.show();
                    }
                } else if (b.getString("printer") != null && b.getString("name") != null) {
                    // printer is out of paper
                    String name = b.getString("name", "");
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.paper_out));
                    // The [1] marker in the message resource is replaced with the printer name;
                    // for example, "[1] has no paper" with name "Bar" becomes "Bar has no paper".
                    sweetAlertDialog.setContentText(getString(R.string.paper_out_msg).replace("[1]", name))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    finish();
                                }
                            });
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.show();
                } else if (b.getString("title") != null && b.getString("body") != null) {
                    String title = b.getString("title", "");
                    String body = b.getString("body", "");
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(title);
                    sweetAlertDialog.setContentText(body)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    finish();
                                }
                            });
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.show();
                } else {
                    finish();
                }
            }
        } catch (Exception ign) {
            finish();
        }
    }
}
