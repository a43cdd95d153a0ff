/*
 * Builds the signed-in home screen: a three-tile video grid plus five horizontal lists (exam
 * packages, featured courses, module courses, strategy videos, demo videos) filled from server
 * responses. onCreate checks for a stored session and wires the views. If the connection and
 * server checks pass, it queues one Volley request per list, one request whose body is saved to
 * preferences, and a background store-page scrape for a version check. Every request path starts
 * with the connection key and user id from the sq_user preferences. Each list handler sends a
 * conn_error body to Logout and otherwise sets its list's adapter.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Wall extends HeaderMenu implements IConstants, View.OnClickListener {

    /**
     * Each fetch method assigns its new request here before queuing it, so after onCreate this
     * field holds whichever request was built last.
     */
    StringRequest request = null;
    /**
     * Shown once by getWallFeaturedData after its request is queued, and hidden by the featured,
     * strategy and demo response handlers and by the featured error handler.
     */
    MyProgressDialog progress_data = MyProgressDialog.getInstance();
    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable; see
     * onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    GridView grid;
    /**
     * Tile captions for the grid, paired by index with Images, so both arrays must keep the same
     * length and the order that the grid click listener's positions expect.
     */
    public static String[] names = {"Why EDUSTREAM?", "GS Strategist Online Course", "EDUSTREAM Module Courses"};
    public static int[] Images = {R.drawable.icon_video_wall1, R.drawable.icon_video_wall2, R.drawable.icon_video_wall3};

    RecyclerView examlist, democlasses, mycourselist, featuredCourses, strategy;
    LinearLayoutManager examlistllayout, demoClassesLayout, mycourselistllayout, featuredlistllayout, strategyLayout;
    /**
     * Parallel lists filled by getDataInArray: the id and the title at index i come from the same
     * DemoVideos entry.
     */
    List youtube_demo_video_id, youtube_demo_video_title;
    /**
     * Same pairing as the demo lists, filled from the StrategyVideos entries.
     */
    List youtube_strategy_video_id, youtube_strategy_video_title;
    TextView myCoursesAll, featuredCoursesAll, toppertext, legacyText;
    ImageView topperIcon, legacyIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetches below put the stored user id and connection key in their URLs: with no
        // session stored, the user signs in first.
        SharedPreferences session = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        if (session.getString("uid", null) == null || session.getString("connection_key", null) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.wall_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CommonCode.set_bottom_navigation(getResources(), Wall.this, this);
        // getSupportActionBar is only reached when the layout has a toolbar that was set as the
        // action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        grid = (GridView) findViewById(R.id.customgrid);
        examlist = findViewById(R.id.examlist);
        strategy = findViewById(R.id.strategy);
        democlasses = findViewById(R.id.democlasses);
        mycourselist = findViewById(R.id.mycourselist);
        featuredCourses = findViewById(R.id.featuredCourses);
        myCoursesAll = findViewById(R.id.myCoursesAll);
        toppertext = findViewById(R.id.topper_text);
        topperIcon = findViewById(R.id.topper_icon);
        legacyText = findViewById(R.id.legacy_text);
        legacyIcon = findViewById(R.id.legacy_icon);
        featuredCoursesAll = findViewById(R.id.featuredCoursesAll);

        // Each list scrolls sideways and gets its own manager, because a RecyclerView
        // LayoutManager can be attached to only one RecyclerView at a time.
        examlistllayout = new LinearLayoutManager(this);
        examlistllayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        examlist.setLayoutManager(examlistllayout);

        featuredlistllayout = new LinearLayoutManager(this);
        featuredlistllayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        featuredCourses.setLayoutManager(featuredlistllayout);

        mycourselistllayout = new LinearLayoutManager(this);
        mycourselistllayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mycourselist.setLayoutManager(mycourselistllayout);

        strategyLayout = new LinearLayoutManager(this);
        strategyLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        strategy.setLayoutManager(strategyLayout);

        demoClassesLayout = new LinearLayoutManager(this);
        demoClassesLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        democlasses.setLayoutManager(demoClassesLayout);

        // The grid shows three tiles, positions 0 to 2, built from Images and names index by
        // index.
        WallVideosGridAdapter adapter = new WallVideosGridAdapter(getApplicationContext(), Images, names);
        grid.setAdapter(adapter);

        legacyIcon.setOnClickListener(this);
        legacyText.setOnClickListener(this);
        toppertext.setOnClickListener(this);
        topperIcon.setOnClickListener(this);
        myCoursesAll.setOnClickListener(this);
        featuredCoursesAll.setOnClickListener(this);
        // The fetches start only when both checks pass. The requests are independent and may
        // finish in any order, each filling only its own list. If a check fails, one toast names
        // which check failed and every list stays empty.
        if (CommonCode.isConnected(this)) {
            if (CommonCode.isserverResponding()) {
                getYoutubeId();
                getExamListData();
                getWallFeaturedData();
                getWallMyCourseData();
                getStrategyVideosData();
                getDemoClassesVideoData();
                new FetchAppVersionFromGooglePlayStore().execute();
            } else {
                ShowMessage(getString(R.string.server_failed));
            }
        } else {
            ShowMessage(getString(R.string.connection_failed));
        }
        // Positions 0 to 2 each save their own fixed id under youtubevideoid. commit writes
        // synchronously, so the value is stored before YoutubeVideoDemo starts. Any other position
        // would start it with whatever id was stored before.
        grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Wall.this, YoutubeVideoDemo.class);
                if (position == 0) {
                    SharedPreferences.Editor editor = getSharedPreferences("sq_user", Context.MODE_PRIVATE).edit();
                    editor.putString("youtubevideoid", "Of20BrpWiYY");
                    editor.commit();
                }
                if (position == 1) {
                    SharedPreferences.Editor editor = getSharedPreferences("sq_user", Context.MODE_PRIVATE).edit();
                    editor.putString("youtubevideoid", "FOj0jFx1Ru0");
                    editor.commit();
                }
                if (position == 2) {
                    SharedPreferences.Editor editor = getSharedPreferences("sq_user", Context.MODE_PRIVATE).edit();
                    editor.putString("youtubevideoid", "tx32qbXnGyg");
                    editor.commit();
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the topper and legacy views are routed here; an icon and its text share a case, so
        // either one opens the same screen.
        switch (v.getId()) {
            case R.id.topper_icon:
            case R.id.topper_text:
                startActivity(new Intent(this, Toppers.class));
                break;
            case R.id.legacy_icon:
            case R.id.legacy_text:
                startActivity(new Intent(this, Legacy.class));
                break;
        }
    }

    /**
     * Builds the featured-course URL as key/user/category. If no category is stored, "4" is used.
     * onCreate has made sure that the uid and key are stored.
     */
    public void getWallFeaturedData() {
        SharedPreferences prfs = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String user_id = prfs.getString("uid", null);
        String user_connection_key = prfs.getString("connection_key", null);
        SharedPreferences prfs1 = getSharedPreferences("categry", Context.MODE_PRIVATE);
        String category_id = prfs1.getString("courseid", "4");
        String URL = "https://edustream.example/live/androidNew/".concat("Dashboard/get_featured_data/").concat(user_connection_key).concat("/").concat(user_id).concat("/").concat(category_id);
        Log.e("URL = ", "Dashboard/get_featured_data/");
        request = new StringRequest(URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Hides the dialog shown at the end of this method; the strategy and demo handlers
                // hide the same dialog too.
                progress_data.hideProgress();
                // A trimmed body of conn_error is handled as a session failure: a toast is shown
                // and the Logout screen is started.
                if (s.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(Wall.this, getString(R.string.logged_in));
                    Intent intent = new Intent(Wall.this, Logout.class);
                    startActivity(intent);
                } else {
                    // A trimmed body of exactly two characters, such as an empty JSON array,
                    // counts as no data, and the featured list is left without an adapter.
                    if (s.trim().length() == 2) {

                    } else {
                        Log.d("CODE", s);
                        // Gson maps the JSON array straight into WallData objects; the type string
                        // passed with them is kept on the adapter.
                        WallData[] data = new GsonBuilder().create().fromJson(s, WallData[].class);
                        System.out.println("FEATURED DATA = " + data.toString());
                        featuredCourses.setAdapter(new WallAdapter(Wall.this, data, "gsandcsatmodules"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress_data.hideProgress();
                CommonCode.show_toast_error(Wall.this, "Poor internet connection");
            }
        });
        RequestQueue requestQueue = CommonCode.requestQueue(this);
        requestQueue.add(request);
        // Shown after the request is queued. Volley delivers the response later on the main
        // thread, so the handler's hide always comes after this show.
        progress_data.showProgress(this, getString(R.string.loading_data), false);
    }

    public void getStrategyVideosData() {
        SharedPreferences prfs = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String user_id = prfs.getString("uid", null);
        String user_connection_key = prfs.getString("connection_key", null);
        SharedPreferences prfs1 = getSharedPreferences("categry", Context.MODE_PRIVATE);
        String category_id = prfs1.getString("courseid", "4");
        // Same key/user/category path as the featured call, against the strategy endpoint.
        String URL = "https://edustream.example/live/androidNew/".concat("Dashboard/get_strategy_data/").concat(user_connection_key).concat("/").concat(user_id).concat("/").concat(category_id);
        Log.e("URL = ", "Dashboard/get_strategy_data/");
        request = new StringRequest(URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progress_data.hideProgress();
                if (s.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(Wall.this, getString(R.string.logged_in));
                    Intent intent = new Intent(Wall.this, Logout.class);
                    startActivity(intent);
                } else {
                    if (s.trim().length() == 2) {

                    } else {
                        // The body is a JSON object whose StrategyVideos array getDataInArray
                        // copies into the two strategy lists; the adapter then reads them as
                        // parallel id and title lists.
                        getDataInArray(s, "StrategyVideos");
                        WallDemoVideosAdapter adapter = new WallDemoVideosAdapter(Wall.this, youtube_strategy_video_id, youtube_strategy_video_title);
                        strategy.setAdapter(adapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonCode.show_toast_error(Wall.this, "Poor internet connection");
            }
        });
        RequestQueue requestQueue = CommonCode.requestQueue(this);
        requestQueue.add(request);
    }

    public void getDemoClassesVideoData() {
        SharedPreferences prfs = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String user_id = prfs.getString("uid", null);
        String user_connection_key = prfs.getString("connection_key", null);
        SharedPreferences prfs1 = getSharedPreferences("categry", Context.MODE_PRIVATE);
        String category_id = prfs1.getString("courseid", "4");
        // Same path shape and flow as getStrategyVideosData, but here the entries come from the
        // DemoVideos array and fill the demo lists.
        String URL = "https://edustream.example/live/androidNew/".concat("Dashboard/get_demo_data/").concat(user_connection_key).concat("/").concat(user_id).concat("/").concat(category_id);
        Log.e("URL = ", "Dashboard/get_demo_data/");
        request = new StringRequest(URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progress_data.hideProgress();
                if (s.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(Wall.this, getString(R.string.logged_in));
                    Intent intent = new Intent(Wall.this, Logout.class);
                    startActivity(intent);
                } else {
                    if (s.trim().length() == 2) {

                    } else {
                        getDataInArray(s, "DemoVideos");
                        WallDemoVideosAdapter adapter = new WallDemoVideosAdapter(Wall.this, youtube_demo_video_id, youtube_demo_video_title);
                        democlasses.setAdapter(adapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonCode.show_toast_error(Wall.this, "Poor internet connection");
            }
        });
        RequestQueue requestQueue = CommonCode.requestQueue(this);
        requestQueue.add(request);
    }

    public void getWallMyCourseData() {
        SharedPreferences prfs = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String user_id = prfs.getString("uid", null);
        String user_connection_key = prfs.getString("connection_key", null);
        SharedPreferences prfs1 = getSharedPreferences("categry", Context.MODE_PRIVATE);
        String category_id = prfs1.getString("courseid", "4");
        // Module endpoint with the same key/user/category path; its rows go to the my-course list
        // with the fullcourse type string.
        String URL = "https://edustream.example/live/androidNew/".concat("Dashboard/get_featured_data_module/").concat(user_connection_key).concat("/").concat(user_id).concat("/").concat(category_id);
        System.out.println("URL = " + "Dashboard/get_featured_data_module/");
        request = new StringRequest(URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("Cart Package responce ====" + s);
                if (s.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(Wall.this, getString(R.string.logged_in));
                    Intent intent = new Intent(Wall.this, Logout.class);
                    startActivity(intent);
                } else {
                    if (s.trim().length() == 2) {

                    } else {
                        Log.d("CODE", s);
                        WallData[] data = new GsonBuilder().create().fromJson(s, WallData[].class);
                        mycourselist.setAdapter(new WallAdapter(Wall.this, data, "fullcourse"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonCode.show_toast_error(Wall.this, "Poor internet connection");
            }
        });
        RequestQueue requestQueue = CommonCode.requestQueue(this);
        requestQueue.add(request);
    }

    public void getYoutubeId() {
        SharedPreferences prfs = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String user_id = prfs.getString("uid", null);
        String user_connection_key = prfs.getString("connection_key", null);
        // Only the key and user id are in this path; no category is sent.
        String URL = "https://edustream.example/live/androidNew/".concat("Cart/get_youtube_id/").concat(user_connection_key).concat("/").concat(user_id);
        Log.e("URL = ", "Cart/get_youtube_id/");
        request = new StringRequest(URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The whole response body is stored as is under DEVELOPER in sq_user. Unlike the
                // list fetches there is no conn_error or empty check, so any body, conn_error
                // included, is saved.
                SharedPreferences.Editor editor = getSharedPreferences("sq_user", Context.MODE_PRIVATE).edit();
                editor.putString("DEVELOPER", s);
                editor.commit();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("progress Spinner Hide");
                CommonCode.show_toast_error(Wall.this, "Poor internet connection");
            }
        });
        RequestQueue requestQueue = CommonCode.requestQueue(this);
        requestQueue.add(request);
    }

    public void getExamListData() {
        String URL;
        SharedPreferences prfs = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String user_id = prfs.getString("uid", null);
        String user_connection_key = prfs.getString("connection_key", null);
        // Path with key and user id only, like getYoutubeId.
        URL = "https://edustream.example/live/androidNew/".concat("Cart/get_packages_new/").concat(user_connection_key).concat("/").concat(user_id);
        Log.e("URL = ", "Cart/get_packages_new/");
        request = new StringRequest(URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("progress Spinner Hide");
                System.out.println("Cart Package responce ====" + s);
                if (s.trim().equals("conn_error")) {
                    CommonCode.show_toast_error(Wall.this, getString(R.string.logged_in));
                    Intent intent = new Intent(Wall.this, Logout.class);
                    startActivity(intent);
                } else {
                    Log.d("CODE", s);
                    // Unlike the other list fetches there is no two-character check: every body
                    // other than conn_error is parsed as an ExamData array.
                    ExamData[] data = new GsonBuilder().create().fromJson(s, ExamData[].class);
                    System.out.println("FEATURED DATA = " + data.toString());
                    examlist.setAdapter(new ExamDataAdapter(Wall.this, data));

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("progress Spinner Hide");
                CommonCode.show_toast_error(Wall.this, "Poor internet connection");
            }
        });
        RequestQueue requestQueue = CommonCode.requestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Rebuilds the lists for one list type from a response object. For example,
     * {"DemoVideos":[{"video_id":"a","title":"T"}]} with listType DemoVideos leaves
     * youtube_demo_video_id as [a] and youtube_demo_video_title as [T].
     */
    public void getDataInArray(String str, String listType) {
        // New lists are made before parsing, so entries from an earlier response never carry over;
        // any other listType replaces neither pair.
        if (listType.equals("StrategyVideos")) {
            youtube_strategy_video_id = new ArrayList();
            youtube_strategy_video_title = new ArrayList();
        } else if (listType.equals("DemoVideos")) {
            youtube_demo_video_id = new ArrayList();
            youtube_demo_video_title = new ArrayList();
        }
        JSONArray arraylist = null;
        try {
            JSONObject json = new JSONObject(str);
            arraylist = json.getJSONArray(listType);
            // Each entry appends its video_id and then its title, so both lists grow together in
            // the order of the JSON array.
            for (int i = 0; i < arraylist.length(); i++) {
                JSONObject json_data = arraylist.getJSONObject(i);
                if (listType.equals("DemoVideos")) {
                    youtube_demo_video_id.add(json_data.getString("video_id"));
                    youtube_demo_video_title.add(json_data.getString("title"));
                } else if (listType.equals("StrategyVideos")) {
                    youtube_strategy_video_id.add(json_data.getString("video_id"));
                    youtube_strategy_video_title.add(json_data.getString("title"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void ShowMessage(String msg) {
        CommonCode.show_toast_error(Wall.this, msg);
    }

    /**
     * Two presses within 2000 ms leave the app: the second press sends a home intent and then lets
     * the default back handling finish this activity. A first press only sets the flag and shows a
     * toast.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            Intent a = new Intent(Intent.ACTION_MAIN);
            a.addCategory(Intent.CATEGORY_HOME);
            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(a);
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        ShowMessage("Please click BACK again to exit");
        // The Handler is created on the main thread, so the reset runs there 2 s later; a press
        // after that counts as a first press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Scrapes the app's Play Store page off the main thread, then compares the version found there
     * with the installed versionName in onPostExecute and offers an update when they differ.
     */
    class FetchAppVersionFromGooglePlayStore extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            int versionCode = 0;
            String versionName = null;
            String newVersion = null;
            PackageInfo pInfo = null;
            try {
                // Waits up to 30000 ms; an IOException such as a timeout is printed, and
                // newVersion stays null.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=app.lanritro.livestreaming&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // The CSS path selects one span by its position in the page layout; the span's own
                // text, without its children's text, is taken as the store version.
                Elements element = document.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                // The store page layout may change, leaving no matching element
                if (element != null && element.size() > 0) {
                    Element versionElement = element.first();
                    newVersion = versionElement.ownText();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                versionCode = pInfo.versionCode;
                versionName = pInfo.versionName;
                Log.i("updated version code", String.valueOf(versionCode) + "  " + versionName);

            } catch (Exception e) {
                e.getStackTrace();
            }

            // String concatenation turns a null on either side into the text null; for example, a
            // failed scrape with an installed 2.0 returns "null,2.0".
            return newVersion + "," + versionName;
        }


        @Override
        protected void onPostExecute(String version) {
            Log.i("updated code 123", version);
            // The regex also drops spaces around the comma: "2.1 , 2.0" gives version 2.1 and
            // currentVersion 2.0, which differ, so the update dialog is shown.
            String[] separated = version.split("\\s*,\\s*");
            version = separated[0];
            String currentVersion = separated[1];
            Log.d("new Version", version);
            // This is a plain string comparison, not an ordering. A store version that could not
            // be read ("null") shows no dialog.
            if (!version.equals("null") && !currentVersion.equals(version)) {
                final String appPackageName = getApplicationContext().getPackageName();
                UpdateMeeDialog updateMeeDialog = new UpdateMeeDialog();
                updateMeeDialog.showUpdateDialog(Wall.this, appPackageName);
            }

        }
    }
}
