/*
 * Fills four text views from the values stored under sq_user when the screen is created; it makes
 * no network request, so it shows only what is already stored and changes only when the screen is
 * recreated.
 */
package app.lanritro.livestreaming;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Shows the signed-in student's stored profile.
 */
public class StudentProfile extends HeaderMenu implements IConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studentprofile_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Missing keys fall back to an empty string, so an absent value leaves its view blank
        // instead of showing null.
        SharedPreferences sp = getSharedPreferences("sq_user", MODE_PRIVATE);
        ((TextView) findViewById(R.id.profile_name)).setText(sp.getString("first_name", ""));
        ((TextView) findViewById(R.id.profile_email)).setText(sp.getString("uemail", ""));
        ((TextView) findViewById(R.id.profile_mobile)).setText(sp.getString("contact_no", ""));
        ((TextView) findViewById(R.id.profile_city)).setText(sp.getString("city", ""));
    }
}
