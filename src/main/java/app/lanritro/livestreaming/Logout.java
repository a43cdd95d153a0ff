/*
 * Ends a session by clearing both the "sq_user" and "categry" preference stores, then opens
 * LoginActivity, which shows its form because no uid is stored.
 */
package app.lanritro.livestreaming;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class Logout extends AppCompatActivity implements IConstants, View.OnClickListener {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//remove user data from sharedPrefrence
        SharedPreferences.Editor editor = getSharedPreferences("sq_user", MODE_PRIVATE)
                .edit();
        // clear followed by commit drops every key in the store at once, including uid and
        // connection key.
        editor.clear();
        editor.commit();
        this.finish();
        SharedPreferences.Editor editor1 = getSharedPreferences("categry", MODE_PRIVATE).edit();
        editor1.clear();
        editor1.commit();
        this.finish();
        startActivity(new Intent(Logout.this, LoginActivity.class));
        finish();
    }

    public void onClick(View v) {
    }
}
