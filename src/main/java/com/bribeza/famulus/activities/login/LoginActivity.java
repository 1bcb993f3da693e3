/*
 * Opens the login screen. It sets the layout, locks to portrait when portrait_only is true, sets
 * up Storage, and attaches LoginFragment.
 */
package com.bribeza.famulus.activities.login;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;

/**
 * Hosts LoginFragment.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Storage.init(App.get());

        // commitNow attaches LoginFragment before onCreate returns. Unlike the info screens, no
        // action bar title or up arrow is set here.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, new LoginFragment()).commitNow();
    }
}
