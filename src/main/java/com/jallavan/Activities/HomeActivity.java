/*
 * Builds the home screen by placing MenuFragment in flMenu and NoticeFragment in flNotice in a
 * single transaction.
 */
package com.jallavan.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jallavan.Fragments.MenuFragment;
import com.jallavan.Fragments.NoticeFragment;
import com.jallavan.R;

/**
 * Home screen after login: the category grid above the notice board.
 */
public class HomeActivity extends AppCompatActivity {

    TextView tvHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        tvHeader = findViewById(R.id.tvHeader);
        tvHeader.setText("Home");

        // On recreation the fragment manager restores both fragments itself; replacing them again
        // would build them twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flMenu, new MenuFragment())
                    .replace(R.id.flNotice, new NoticeFragment())
                    .commit();
        }
    }
}
