/*
 * Full screen version of the live player: loads the play_video_live_full_screen page for the
 * stored uid, connection_key and videoidlive in a WebView, and runs the same five-minute
 * connection key check as PlayVideoLive. The smallscreenvideo button and the back key both lead
 * back to PlayVideoLive, so the two activities hand the stream back and forth. The window, cookie
 * and preference setup in onCreate matches the windowed player, with no toolbar here.
 * check_connection_key opens Logout when the server replies conn_error.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.CookieHandler;
import java.net.CookiePolicy;

public class PlayVideoLiveFullScreen extends HeaderMenu implements IConstants, View.OnClickListener {


    private String result = "";
    String url;
    private WebView tWebView;
    private ProgressBar progressBar;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Round button that returns to the windowed player; onCreate registers this activity as its
     * click listener.
     */
    CircleImageView smallscreenvideo;
    // Runs the five-minute key check; its callbacks are removed when the screen is destroyed.
    final Handler handler1 = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playvideofullscreen_activity);

        SharedPreferences sharedpreferencesCatgery = getSharedPreferences("categry", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor2 = sharedpreferencesCatgery.edit();
        mEditor2.putInt("positionsubject", 0);
        // Resets positionsubject in categry to 0, written synchronously, as the windowed player
        // also does.
        mEditor2.commit();


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // FLAG_SECURE keeps the video frames out of screenshots and screen recordings.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }


        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();

        CookieSyncManager.createInstance(PlayVideoLiveFullScreen.this);
        CookieManager.getInstance().setAcceptCookie(true);
        // Makes a WebkitCookieManagerProxy with ACCEPT_ALL the process-wide default CookieHandler.
        CookieHandler.setDefault(new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL));


        getIntent().getExtras();
        smallscreenvideo = (CircleImageView) findViewById(R.id.smallscreenvideo);

        tWebView = (WebView) findViewById(R.id.liveclass_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);


        // Shows the bar below 100 and hides it at exactly 100, so each new load shows it again.
        tWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

        });


        smallscreenvideo.setOnClickListener(this);
        tWebView.getSettings().setJavaScriptEnabled(true);
        // The page's scripts can call into this activity through the object named Android.
        tWebView.addJavascriptInterface(this, "Android");

        SharedPreferences sharedpreferencesDetails = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String uid = sharedpreferencesDetails.getString("uid", null);
        String connection_key = sharedpreferencesDetails.getString("connection_key", null);
        // uid and connection_key default to null, and String.concat throws NullPointerException on
        // null, so both must already be saved in sq_user.
        String videoidlive = sharedpreferencesDetails.getString("videoidlive", "0");

        // Same key/uid/video path order as the windowed player, under play_video_live_full_screen.
        url = "https://live.example/live/androidNew/".concat("LiveClasses/play_video_live_full_screen/")
                .concat(connection_key).concat("/").concat(uid).concat("/").concat(videoidlive);

        tWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {

            }
        });

        // Explicitly specify URL to be loaded
        tWebView.loadUrl(url);


        // Re-checks the connection key every five minutes
        // Re-posts itself every 300000 ms, re-reading the stored key, uid and center_id on each
        // run.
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
        // Cookies sync while the screen is visible, and are flushed when it leaves the foreground,
        // where syncing stops.
        CookieSyncManager.getInstance().startSync();
    }

    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onDestroy() {
        // Removing all posts stops the key-check runnable from rescheduling itself after
        // destruction.
        handler1.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Starts the windowed player; unlike the back key path, it neither finishes this activity
        // nor clears the task.
        if (v.getId() == R.id.smallscreenvideo) {
            Intent in = new Intent(PlayVideoLiveFullScreen.this, PlayVideoLive.class);
            startActivity(in);

        }

    }

    /**
     * Alternative client that keeps navigation inside the WebView and moves the bar from 0 on page
     * start to 100 on page finish.
     */
    private class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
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


    private class MyWebChromeClient extends WebChromeClient {

        public void onProgressChanged(WebView view, int progress) {
            PlayVideoLiveFullScreen.this.setValue(progress);
            super.onProgressChanged(view, progress);
        }
    }

    public void setValue(int progress) {

        this.progressBar.setProgress(progress);
    }


    /**
     * Sends key, uid and center_id in that path order to the key check. A trimmed conn_error reply
     * shows the logged_in message and opens Logout; any other reply does nothing. A network
     * failure shows a toast and keeps the stream running.
     */
    public void check_connection_key(final String uid, final String connection_key, final String center_id) {

        String url_send_msg = "https://live.example/live/androidNew/".concat("Batch/check_conn_key/").concat(connection_key).concat("/").concat(uid).concat("/").concat(center_id);

        request = new StringRequest(url_send_msg, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                if (result.trim().equals("conn_error")) {

                    CommonCode.show_toast_error(PlayVideoLiveFullScreen.this, getString(R.string.logged_in));
                    Intent login_page = new Intent(PlayVideoLiveFullScreen.this, Logout.class);
                    PlayVideoLiveFullScreen.this.startActivity(login_page);


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                CommonCode.show_toast_error(PlayVideoLiveFullScreen.this, "Poor internet connection");

            }
        });
        // Adds the check to the shared queue from CommonCode.requestQueue, which runs it off the
        // main thread and delivers the listeners back on it.
        RequestQueue rQueue = CommonCode.requestQueue(PlayVideoLiveFullScreen.this);
        rQueue.add(request);

    }

    @Override
    public void onBackPressed() {
        // A second press within the two-second window runs the default back action.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();

            return;
        }

        // On the first press, reopens the windowed player as the root of a new cleared task and
        // finishes this one.
        this.doubleBackToExitPressedOnce = true;
        Intent intent = new Intent(PlayVideoLiveFullScreen.this, PlayVideoLive.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

        // Resets the flag after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
