/*
 * Fetches the live classes of the stored user with a Volley GET built from the connection key and
 * uid, and shows them in a vertical list. The progress dialog is shown right after the request is
 * queued and hidden by whichever listener runs. A conn_error reply sends the user to Logout, a
 * two-character reply shows the no-live message, and anything else is parsed as a JSON array of
 * LiveClassesData.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.GsonBuilder;

/**
 * Bottom tab listing the live classes of the user's batches.
 */
public class LiveClasses extends HeaderMenu implements IConstants {
    RecyclerView liveClasses;
    TextView mTextView;
    MyProgressDialog progress_data = MyProgressDialog.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveclasses_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        CommonCode.set_bottom_navigation(getResources(), this, this);
        mTextView = findViewById(R.id.errormsg);
        liveClasses = findViewById(R.id.liveclasses);
        liveClasses.setLayoutManager(new LinearLayoutManager(this));

        SharedPreferences pref = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String uid = pref.getString("uid", null);
        String connection_key = pref.getString("connection_key", null);
        // Example: key k1 and uid 7 give .../LiveClasses/get_live_classes/k1/7.
        String url = "https://livestream.example/live/androidNew/".concat("LiveClasses/get_live_classes/")
                .concat(connection_key).concat("/").concat(uid);
        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress_data.hideProgress();
                // Checked before the length test, so conn_error never reaches the parser.
                if (response.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(LiveClasses.this, getString(R.string.logged_in));
                    startActivity(new Intent(LiveClasses.this, Logout.class));
                } else if (response.trim().length() == 2) {
                    mTextView.setText(getString(R.string.no_live));
                } else {
                    // Each array element becomes one LiveClassesData and one row of
                    // LiveClassesAdapter.
                    LiveClassesData[] datas = new GsonBuilder().create().fromJson(response, LiveClassesData[].class);
                    liveClasses.setAdapter(new LiveClassesAdapter(LiveClasses.this, datas));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress_data.hideProgress();
                // Every Volley failure, timeouts and error statuses included, gets this same
                // message.
                CommonCode.show_toast_error(LiveClasses.this, "Poor internet connection");
            }
        });
        CommonCode.requestQueue(this).add(request);
        progress_data.showProgress(this, getString(R.string.loading_data), false);
    }
}
