/*
 * Fills in the version line from the build's version name and makes each contact row answer a tap
 * on its text and on its icon alike. Each tap hands the number or the address to another app
 * through an implicit intent, and nothing is kept between taps.
 */
package com.bratador.trakomadmin.views.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bratador.trakomadmin.BuildConfig;
import com.bratador.trakomadmin.R;

/**
 * The app's version and whom to contact: the numbers open the dialler, the address the mail app.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.versionTv)).setText(getString(R.string.version_name, BuildConfig.VERSION_NAME));
        // The text and the icon of a row call dial with the same resource, so either one works as
        // the touch target.
        findViewById(R.id.contact1Tv).setOnClickListener(view -> dial(R.string.about_contact1));
        findViewById(R.id.contact1ImageView).setOnClickListener(view -> dial(R.string.about_contact1));
        findViewById(R.id.contact2Tv).setOnClickListener(view -> dial(R.string.about_contact2));
        findViewById(R.id.contact2ImageView).setOnClickListener(view -> dial(R.string.about_contact2));
        findViewById(R.id.emailTv).setOnClickListener(view -> mail());
        findViewById(R.id.emailImageView).setOnClickListener(view -> mail());
    }

    /**
     * Takes the string resource id, not the number itself, and strips spaces before building the
     * tel: URI, so a resource "12 34 56" is dialled as tel:123456. ACTION_DIAL only fills in the
     * dialler and does not place the call.
     */
    private void dial(int number) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(number).replace(" ", ""))));
    }

    private void mail() {
        // ACTION_SENDTO with a mailto: URI is answered only by apps that handle mailto:.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.about_email))));
    }
}
