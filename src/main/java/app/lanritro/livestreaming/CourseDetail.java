/*
 * Shows the detail page for one course batch. onCreate wires the views, then starts three
 * independent Volley requests, but only when the device is connected and the server responds.
 * Their callbacks fill the header text, the vertical "what you get" list and the horizontal
 * faculty list. Every request builds its URL from the "sq_user" preferences, and every callback
 * treats a "conn_error" body as an ended session and opens Logout. The batch detail callback sets
 * cPlanner, cPreview and bottomTextBatchDesc, which the click handlers read later, so those
 * actions have no data until that response has arrived.
 */
package app.lanritro.livestreaming;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BottomSheetListener because CourseDetailBottomBatchDescDialog casts its host to that
 * interface in onAttach and throws if the cast fails.
 */
public class CourseDetail extends HeaderMenu implements IConstants, CourseDetailBottomBatchDescDialog.BottomSheetListener, View.OnClickListener {

    ImageView buy_now;
    ImageView faqs_detail;
    ImageView batch_desc;
    ImageView img_toolbar;
    RecyclerView faculty, getData;
    private TextView batch_name, start_date, class_time;
    private TextView course_planner;
    private TextView course_preview;
    private TextView product_price;
    /**
     * Filled from the batch detail "description" field and handed to the "Desc" bottom sheet,
     * which renders it as HTML.
     */
    String bottomTextBatchDesc;
    /**
     * cPlanner is a schedule file name appended to the schedule URL; cPreview is the video id
     * passed to YoutubeVideoDemo through preferences.
     */
    String cPlanner, cPreview;

    LinearLayoutManager getDataLayout;
    LinearLayoutManager facultyLayout;

    // set on the first back press, reset after 2 seconds
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coursedetail_activity);

        buy_now = findViewById(R.id.buy_now);
        faqs_detail = findViewById(R.id.faqs_detail);
        batch_name = findViewById(R.id.batch_name);
        start_date = findViewById(R.id.start_date);
        class_time = findViewById(R.id.class_time);
        batch_desc = findViewById(R.id.batch_desc);
        getData = findViewById(R.id.get_data);
        faculty = findViewById(R.id.faculty_list);
        product_price = findViewById(R.id.product_price);

        course_planner = findViewById(R.id.course_planner);
        course_preview = findViewById(R.id.course_preview);

        // set onClickListeners
        buy_now.setOnClickListener(this);
        faqs_detail.setOnClickListener(this);
        batch_desc.setOnClickListener(this);
        course_planner.setOnClickListener(this);
        course_preview.setOnClickListener(this);

        getDataLayout = new LinearLayoutManager(this);
        getData.setLayoutManager(getDataLayout);

        facultyLayout = new LinearLayoutManager(this);
        // The faculty list scrolls sideways, while the "what you get" list keeps the default
        // vertical layout.
        facultyLayout.setOrientation(RecyclerView.HORIZONTAL);
        faculty.setLayoutManager(facultyLayout);

        // When either check fails, no request is sent: the user sees one toast and the lists stay
        // without adapters.
        if (CommonCode.isConnected(CourseDetail.this)) {
            if (CommonCode.isserverResponding()) {
                // The three requests run concurrently, so their responses may arrive in any order;
                // none of them depends on another's result at call time.
                getBatchDetail();
                getWhatGetData();
                getFacultyData();
            } else {
                ShowMessage(getString(R.string.server_failed));
            }
        } else {
            ShowMessage(getString(R.string.connection_failed));
        }
    }

    @Override
    public void onButtonClicked(String text) {
    }

    @Override
    public void onClick(View v) {
        // All five clickable views share this listener, so the view id picks the action.
        switch (v.getId()) {
            case R.id.buy_now:
                Intent intent = new Intent(this, CartWebview.class);
                startActivity(intent);
                break;
            case R.id.batch_desc:
                // "Desc" selects the plain description layout in the dialog; a null description,
                // if the detail has not loaded, is shown as an empty sheet.
                CourseDetailBottomBatchDescDialog bottomSheet = new CourseDetailBottomBatchDescDialog(this, "Desc", bottomTextBatchDesc);
                bottomSheet.show(getSupportFragmentManager(), "exampleBottomSheet");
                break;
            case R.id.faqs_detail:
                // "Faqs" makes the sheet download the FAQ list itself; the third argument is not
                // read in that mode.
                CourseDetailBottomBatchDescDialog bottomSheetfaq = new CourseDetailBottomBatchDescDialog(this, "Faqs", "FAQs Data");
                bottomSheetfaq.show(getSupportFragmentManager(), "exampleBottomSheet");
                break;
            case R.id.course_preview:
                // YoutubeVideoDemo receives the video id through this preference instead of an
                // intent extra, so the write must be done before that activity starts.
                SharedPreferences prefs1 = getSharedPreferences("sq_user", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = prefs1.edit();
                editor1.putString("youtubevideoid", cPreview);
                editor1.commit();
                Intent intent1 = new Intent(this, YoutubeVideoDemo.class);
                startActivity(intent1);
                break;
            case R.id.course_planner:
                // Opens the batch schedule file in an external viewer; the path ends with the file
                // name taken from the batch detail.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://live-courses.example/live/uploaded/batch_schedule/"+cPlanner));
                startActivity(browserIntent);
                break;
        }
    }

    // get what to get data
    public void getWhatGetData() {
        SharedPreferences prefs = getSharedPreferences("sq_user", MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        String connectionkey = prefs.getString("connection_key", null);
        // The path segments are, in order, the endpoint, the connection key and the user id.
        String url = "https://live-courses.example/live/androidNew/".concat("Batch/get_what_get_data/").concat(connectionkey).concat("/").concat(uid);

        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Cart Package responce ====" + response);
                // The server answers "conn_error" when the key no longer matches, so the user is
                // sent to Logout instead of seeing data.
                if (response.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(CourseDetail.this, getString(R.string.logged_in));
                    Intent login_activity = new Intent(CourseDetail.this, Logout.class);
                    startActivity(login_activity);
                } else {
                    // A two-character body, such as an empty JSON array "[]", is treated as no
                    // data, and the list is left without an adapter.
                    if (response.trim().length() == 2) {
                    } else {
                        Log.d("CODE", response);

                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        // The body is expected to be a top-level JSON array; each element becomes
                        // one row of the vertical list.
                        GetWhatData[] getWhatData = gson.fromJson(response, GetWhatData[].class);

                        getData.setAdapter(new CourseDetailGetWhatDataAdapter(CourseDetail.this, getWhatData));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonCode.show_toast_error(CourseDetail.this, "Poor internet connection");
            }
        });

        // Every loader adds its request to the app's one shared queue.
        RequestQueue requestQueue = CommonCode.requestQueue(this);
        requestQueue.add(request);
    }

    // get faculty data
    public void getFacultyData() {
        SharedPreferences prefs = getSharedPreferences("sq_user", MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        String connectionkey = prefs.getString("connection_key", null);
        // Falls back to "0" when no batch is stored. The value is read when the request is built,
        // so a batch_id saved later by getBatchDetail's callback does not change it.
        String batch_id = prefs.getString("batch_id", "0");
        String url = "https://live-courses.example/live/androidNew/".concat("Batch/get_faculty_data/").concat(connectionkey).concat("/").concat(uid).concat("/").concat(batch_id);
        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Cart Package responce ====" + response);
                if (response.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(CourseDetail.this, getString(R.string.logged_in));
                    Intent login_activity = new Intent(CourseDetail.this, Logout.class);
                    startActivity(login_activity);
                } else {
                    if (response.trim().length() == 2) {
                    } else {
                        Log.d("CODE", response);

                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        FacultyData[] facultyData = gson.fromJson(response, FacultyData[].class);

                        faculty.setAdapter(new CourseDetailFacultyDataAdapter(CourseDetail.this, facultyData));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonCode.show_toast_error(CourseDetail.this, "Poor internet connection");
            }
        });

        RequestQueue requestQueue = CommonCode.requestQueue(this);
        requestQueue.add(request);
    }

    // get batch details
    public void getBatchDetail() {
        SharedPreferences prefs = getSharedPreferences("sq_user", MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        String connectionkey = prefs.getString("connection_key", null);
        String batch_id = prefs.getString("batch_id", "0");
        String url = "https://live-courses.example/live/androidNew/".concat("Batch/get_batch_detail/").concat(connectionkey).concat("/").concat(uid).concat("/").concat(batch_id);
        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Cart Package responce ====" + response);
                if (response.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(CourseDetail.this, getString(R.string.logged_in));
                    Intent login_activity = new Intent(CourseDetail.this, Logout.class);
                    startActivity(login_activity);
                } else {
                    if (response.trim().length() == 2) {
                    } else {
                        // Parsing failures end the callback early, so the header views keep their
                        // layout text.
                        JSONObject catObj = null;
                        try {
                            catObj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // getString throws when a key is missing, which skips every later step.
                        // For example, without "batch_preview" the name, date, time, price and
                        // planner are set, but the description stays null and the ids are not
                        // saved.
                        try {
                            batch_name.setText(catObj.getString("batch_name"));
                            // The raw yyyy-MM-dd value is reformatted by change_date_format before
                            // display.
                            start_date.setText("Starts : " + change_date_format(catObj.getString("batch_start_date")));
                            class_time.setText("Class Timing : " + catObj.getString("start_time"));
                            product_price.setText("INR " + catObj.getString("discount_batch_fee"));
                            cPlanner = catObj.getString("batch_schedule_name");
                            cPreview = catObj.getString("batch_preview");
                            bottomTextBatchDesc = catObj.getString("description");

                            // store course and batch id
                            SharedPreferences prefs = getSharedPreferences("sq_user", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("course_id", catObj.getString("course_id"));
                            // Replaces the stored batch_id with the server's "id", so later
                            // screens read the id the server confirmed.
                            editor.putString("batch_id", catObj.getString("id"));
                            editor.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonCode.show_toast_error(CourseDetail.this, "Poor internet connection");
            }
        });

        RequestQueue requestQueue = CommonCode.requestQueue(this);
        requestQueue.add(request);
    }

    // change date format
    public String change_date_format(String date) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd - MMM - yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date1 = null;
        try {
            date1 = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // unparsable dates are shown as received
        if (date1 == null) {
            return date;
        }
        return outputFormat.format(date1);
    }

    // show toast anywhere on this activity
    public void ShowMessage(String Message)
    {
        CommonCode.show_toast_error(CourseDetail.this, Message);
    }

    // go back to the batch list as a new task
    @Override
    public void onBackPressed() {

        // A press within 2000 ms of the previous one falls through to the default back behaviour.
        if (doubleBackToExitPressedOnce) {

            super.onBackPressed();
            return;

        }

        // The first press sets the flag before leaving, so the posted reset is the only thing that
        // clears it.
        this.doubleBackToExitPressedOnce = true;

        Intent intent1 = new Intent(this, MyBatches.class);

        // NEW_TASK together with CLEAR_TASK empties the existing task, so MyBatches becomes its
        // only activity.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent1);

        // finish closes this screen at once, so MyBatches is shown without waiting for a second
        // press.
        finish();

        // The Handler is tied to the main thread's looper, so the reset runs on the UI thread 2000
        // ms after the first press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
