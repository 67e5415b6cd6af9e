/*
 * Routes on the saved login flag, then hosts the Login and Register fragments in one container,
 * swapping them as the tabs are tapped.
 */
package com.jallavan.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jallavan.Fragments.LoginFragment;
import com.jallavan.Fragments.RegistrationFragment;
import com.jallavan.Others.Prefs;
import com.jallavan.R;

/**
 * The launcher. A logged-in user goes straight to HomeActivity; everyone else gets the Login tab,
 * with a Register tab beside it.
 */
public class LoginRegistrationActivity extends AppCompatActivity {

    TextView tvLoginTab, tvRegistrationTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView so a logged-in user never sees the tab layout.
        if (Prefs.with(this).getLoginState()) {
            startActivity(new Intent(this, HomeActivity.class));
            // Finishing removes this screen, so Back from HomeActivity does not return here.
            finish();
            // Nothing below may run, since the views it looks up do not exist without the layout.
            return;
        }

        setContentView(R.layout.login_registration_activity);
        tvLoginTab = findViewById(R.id.tvLoginTab);
        tvRegistrationTab = findViewById(R.id.tvRegistrationTab);

        tvLoginTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInit();
            }
        });
        tvRegistrationTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new RegistrationFragment());
            }
        });

        loadInit();
    }

    /**
     * Shows the Login tab; RegistrationFragment calls it after a successful registration.
     */
    public void loadInit() {
        loadFragment(new LoginFragment());
    }

    /**
     * Each call builds a fresh fragment and replaces the current one without a back stack.
     * Switching tabs therefore drops what was typed, and Back closes the activity.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }
}
