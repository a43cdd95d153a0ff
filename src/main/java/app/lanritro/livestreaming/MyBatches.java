/*
 * Lists the signed-in user's courses. onCreate sets up a vertical list, the toolbar and bottom
 * navigation, and resets the stored subject filter. When the network and server checks pass, it
 * calls getCourseListData, which builds a GET URL from the stored connection key, uid and category
 * id and queues it with Volley. A "conn_error" reply sends the user to Logout. Any other reply
 * whose trimmed length is not two is parsed as WallData and shown through WallAdapter.
 */
package app.lanritro.livestreaming;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.GsonBuilder;

public class MyBatches extends HeaderMenu implements IConstants, View.OnClickListener {
    RecyclerView courseList;
    LinearLayoutManager courseListLLayout;
    boolean doubleBackToExitPressedOnce = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batchlist_activity);
        courseList = (RecyclerView) findViewById(R.id.courselist);
        courseListLLayout = new LinearLayoutManager(this);
        courseList.setLayoutManager(courseListLLayout);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        CommonCode.set_bottom_navigation(getResources(), this, this);
        // Resets the subject filter to all subjects each time this screen is created, so a subject
        // chosen elsewhere does not carry over.
        SharedPreferences.Editor editor = this.getSharedPreferences("sq_user", MODE_PRIVATE).edit();
        editor.putString("subject_name", "All Subjects");
        editor.putString("subject_seleted", "0");
        editor.commit();
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (CommonCode.isConnected(MyBatches.this)) {
            if (CommonCode.isserverResponding()) {
                getCourseListData();
            } else {
                ShowMessage(getString(R.string.server_failed));
            }
        } else {
            ShowMessage(getString(R.string.connection_failed));
        }

    }

    public void getCourseListData() {
        SharedPreferences preferences = getSharedPreferences("sq_user", MODE_PRIVATE);
        String uid_currentuid = preferences.getString("uid", null);
        String key_connectionkey = preferences.getString("connection_key", null);
        SharedPreferences preferences1 = getSharedPreferences("categry", MODE_PRIVATE);
        // Category defaults to "4" when none is stored. uid and connection key default to null,
        // and concat with a null argument throws, so this call needs a stored session.
        String category_id = preferences1.getString("courseid", "4");

        String url = "https://lessons.example/live/androidNew/".concat("Dashboard/get_mycourse_data/").concat(key_connectionkey)
                .concat("/").concat(uid_currentuid).concat("/").concat(category_id);
        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Cart Package responce ====" + response);
                // Volley delivers this callback on the main thread, so the adapter can be set here
                // directly.
                if (response.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(MyBatches.this, getString(R.string.logged_in));
                    Intent intent = new Intent(MyBatches.this, Logout.class);
                    startActivity(intent);
                } else if (response.trim().length() != 2) {
                    WallData[] data = null;
                    Log.d("CODE", response);
                    // Gson maps the JSON array to a WallData array, one element per row of the
                    // list.
                    data = new GsonBuilder().create().fromJson(response, WallData[].class);
                    courseList.setAdapter(new WallAdapter(MyBatches.this, data, "fullcourse"));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error is reported with the same connection toast, and the request is
                // not retried.
                CommonCode.show_toast_error(MyBatches.this, "Poor internet connection");
            }
        });
        RequestQueue requestQueue = CommonCode.requestQueue(this);
        //Add the request to the RequestQueue.
        requestQueue.add(request);
    }

    public void onClick(View v) {

    }

    public void ShowMessage(String message) {
        CommonCode.show_toast_error(MyBatches.this, message);
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Intent intent = new Intent(MyBatches.this, Wall.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
