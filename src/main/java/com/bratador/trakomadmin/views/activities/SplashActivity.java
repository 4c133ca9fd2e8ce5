package com.bratador.trakomadmin.views.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.utils.Commonutils;

/**
 * Launcher: opens the home screen of the stored login's role, or the login screen when no login
 * is stored.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        if (PreferenceHelper.getPref().isLoggedIn()) {
            startActivity(Commonutils.getUserBaseIntent(this));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
