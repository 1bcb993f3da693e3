// Stands in for the SumUp merchant SDK's own screens (the SDK is not served): returns the answer
// SumUpAPI put in its intent as the activity result and closes.
package com.sumup.merchant.reader.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SumUpResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
