/*
 * Plays a live class in a WebView for the stored user and video, and keeps checking that the
 * user's connection key is still accepted. onCreate resets a preference, keeps the window awake
 * and secure, and sets up cookies. It then builds the page address from uid, connection_key and
 * videoidlive in the sq_user preferences, loads it, points a one-time hint at the full screen
 * icon, and starts a repeating check on handler1. check_connection_key opens Logout when the
 * server replies conn_error. The full screen menu item opens PlayVideoLiveFullScreen and the back
 * key opens Wall, and both finish this screen.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;

import java.net.CookieHandler;
import java.net.CookiePolicy;

public class PlayVideoLive extends HeaderMenu implements IConstants,View.OnClickListener {


    private String result = "";
    String url;
    private WebView tWebView;
    private ProgressBar progressBar;
    /**
     * Set by the first back press and cleared 2000 ms later by the delayed runnable in
     * onBackPressed.
     */
    boolean doubleBackToExitPressedOnce=false;
    // Runs the five-minute key check; its callbacks are removed when the screen is destroyed.
    final Handler handler1 = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playvideolive_activity);

        SharedPreferences sharedpreferencesCatgery = getSharedPreferences("categry", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor2 = sharedpreferencesCatgery.edit();
        // Resets positionsubject in the categry preferences to 0 each time this screen opens;
        // commit writes it synchronously before setup goes on.
        mEditor2.putInt("positionsubject", 0);
        mEditor2.commit();



        // FLAG_KEEP_SCREEN_ON stops the display sleeping while the stream plays. FLAG_SECURE below
        // keeps the window's content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CommonCode.set_bottom_navigation(getResources(),PlayVideoLive.this,this);


        // Hides the title text, so the toolbar shows the menu icons but no title.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }



        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();

        CookieSyncManager.createInstance(PlayVideoLive.this);
        CookieManager.getInstance().setAcceptCookie(true);
        // Installs a WebkitCookieManagerProxy with ACCEPT_ALL as the default java.net
        // CookieHandler, which applies to the whole process and not just this screen.
        CookieHandler.setDefault(new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL));


        getIntent().getExtras();

        tWebView = (WebView) findViewById(R.id.liveclass_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);


        // Mirrors the page's load progress, 0 to 100, on the bar. It is hidden at exactly 100 and
        // shown again for any lower value, so a new navigation brings it back.
        tWebView.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int progress)
            {
                progressBar.setProgress(progress);
                if (progress == 100)
                {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

        });

        tWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must be on for the player page; the page's scripts reach this activity
        // through the object named Android.
        tWebView.addJavascriptInterface(this, "Android");

        SharedPreferences sharedpreferencesDetails = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String uid = sharedpreferencesDetails.getString("uid", null);
        String connection_key = sharedpreferencesDetails.getString("connection_key", null);
        // videoidlive falls back to "0" when unset, but uid and connection_key fall back to null.
        // String.concat throws NullPointerException on a null argument, so both must be stored
        // before this screen opens.
        String videoidlive = sharedpreferencesDetails.getString("videoidlive", "0");

        // Path segments are key, uid and video id in that order; for example key k1, uid 7 and
        // video 42 end the address with play_video_live/k1/7/42.
        url = "https://live.example/live/androidNew/".concat("LiveClasses/play_video_live/")
                .concat(connection_key).concat("/").concat(uid).concat("/").concat(videoidlive);

        tWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, final String url)
            {

            }
        });

        // Explicitly specify URL to be loaded
        tWebView.loadUrl(url);


        // Points the showcase at the right end of the toolbar, where the full screen icon sits
        Target viewTarget = new Target()
        {
            @Override
            public Point getPoint()
            {

                int[] location = new int[2];
                toolbar.getLocationInWindow(location);
                // Aims at a square the height of the toolbar at its right end. For example, a
                // toolbar at (0, 50) with width 1080 and height 168 gives x = 0 + 1080 - 84 = 996
                // and y = 50 + 84 = 134.
                final int x = location[0] + toolbar.getWidth() - (toolbar.getHeight() / 2);
                final int y = location[1] + (toolbar.getHeight() / 2);
                return new Point(x, y);
            }
        };
        // singleShot(1) shows this hint once for shot id 1; after it has been shown, later opens
        // of the screen skip it.
        new ShowcaseView.Builder(this)
                .setContentTitle("Click on this icon for full screen video")
                .setTarget(viewTarget)
                .setStyle(R.style.CustomShowcaseTheme2)
                .singleShot(1)
                .build();

        // Re-checks the connection key every five minutes
        // The runnable re-posts itself, so the first check runs 300000 ms after opening and then
        // every 300000 ms. Preferences are re-read on each run so the latest stored key is sent.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedpreferencesDetails = getSharedPreferences("sq_user", Context.MODE_PRIVATE);

                String uid = sharedpreferencesDetails.getString("uid", null);
                String center_id = sharedpreferencesDetails.getString("center_id", null);
                String connection_key = sharedpreferencesDetails.getString("connection_key", null);
                check_connection_key(uid, connection_key, center_id);

                handler1.postDelayed(this, 300000);
            }
        }, 300000);
    }



    protected void onResume() {
        super.onResume();
        // Cookie sync runs while the screen is in front. It is flushed to storage and stopped when
        // the screen loses the foreground.
        CookieSyncManager.getInstance().startSync();
    }
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending post on handler1. Without this step the
        // self-reposting key check would go on firing after the activity is gone.
        handler1.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the full_screenvideo item; returning true makes it visible.
        getMenuInflater().inflate(R.menu.playvideo_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Opens the full screen player and finishes this one, so the two players are not both
        // open. The click still falls through to the superclass handler.
        if(id==R.id.full_screenvideo)
        {
            Intent in = new Intent(PlayVideoLive.this, PlayVideoLiveFullScreen.class);
            startActivity(in);
            finish();

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View v) {


    }

    /**
     * Alternative client that keeps link clicks inside the WebView and drives the bar from page
     * start (0, shown) to page finish (100, hidden).
     */
    private class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }

    private class WebChromeClientDemo extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {

            progressBar.setProgress(progress);

        }
    }


    /**
     * Forwards progress through setValue, which sets the bar's value without changing whether it
     * is visible.
     */
    private class MyWebChromeClient extends WebChromeClient {

        public void onProgressChanged(WebView view, int progress) {
            PlayVideoLive.this.setValue(progress);
            super.onProgressChanged(view, progress);
        }
    }
    public void setValue(int progress) {

        this.progressBar.setProgress(progress);
    }


    /**
     * Asks the server whether connection_key is still valid for uid at center_id; the path order
     * is key, uid, center. A trimmed reply equal to conn_error shows the logged_in message and
     * opens Logout, and any other reply is ignored. A Volley error, such as no network or a
     * timeout, shows a toast and leaves the session as it is.
     */
    public void check_connection_key(final String uid, final String connection_key, final String center_id) {

        String url_send_msg = "https://live.example/live/androidNew/".concat("Batch/check_conn_key/").concat(connection_key).concat("/").concat(uid).concat("/").concat(center_id);

        // Stored in the request field so it can be handed to the queue below; StringRequest with
        // only a URL sends a GET.
        request = new StringRequest(url_send_msg, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                if (result.trim().equals("conn_error"))
                {


                    CommonCode.show_toast_error(PlayVideoLive.this,getString(R.string.logged_in));
                    Intent login_page = new Intent(PlayVideoLive.this, Logout.class);
                    PlayVideoLive.this.startActivity(login_page);


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                CommonCode.show_toast_error(PlayVideoLive.this, "Poor internet connection");

            }
        });
        // Each check goes on the app's one shared Volley queue.
        RequestQueue rQueue = CommonCode.requestQueue(PlayVideoLive.this);
        rQueue.add(request);

    }


    @Override
    public void onBackPressed() {
        // A back press while the flag is still set runs the default back action.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();

            return;
        }

        // On the first press, sets the flag, opens Wall as the root of a fresh task (CLEAR_TASK
        // drops the earlier screens), and finishes this activity.
        this.doubleBackToExitPressedOnce = true;
        Intent intent = new Intent(PlayVideoLive.this, Wall.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

        // Clears the flag after 2000 ms, so a press counts as the second one only within two
        // seconds.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
