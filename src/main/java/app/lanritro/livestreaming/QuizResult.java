/*
 * Shows the quiz_result_view page for the stored uid, connection_key and quiz_id in a WebView, and
 * lets the page open explanation videos. A loading dialog is shown before loadUrl and hidden in
 * onPageFinished. The page's scripts call performClick on the object named ok. It saves the given
 * video id under vimeovideoidlive in sq_user and then starts VideoExplanation. The back key opens
 * Wall as a new task.
 */
package app.lanritro.livestreaming;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import java.net.CookieHandler;
import java.net.CookiePolicy;

public class QuizResult extends HeaderMenu implements IConstants,View.OnClickListener {


    private String result = "";
    ProgressDialog progressDialog;
    String url;
    private WebView tWebView;
    MyProgressDialog progress_data = MyProgressDialog.getInstance();
    boolean doubleBackToExitPressedOnce=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartwebview_activity);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SharedPreferences sharedpreferencesCatgery = getSharedPreferences("categry", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor2 = sharedpreferencesCatgery.edit();
        mEditor2.putInt("positionsubject", 0);
        // Resets positionsubject in categry to 0, committed synchronously.
        mEditor2.commit();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CommonCode.set_bottom_navigation(getResources(),QuizResult.this,this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieSyncManager.createInstance(QuizResult.this);
        CookieManager.getInstance().setAcceptCookie(true);
        // Shown before loading; only onPageFinished hides it.
        progress_data.showProgress(this, getString(R.string.loading_cart), false);


        CookieHandler.setDefault(new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL));


        getIntent().getExtras();
        tWebView = (WebView) findViewById(R.id.liveclass_webview);
        tWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }

        });

        WebSettings webSettings = tWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        // Exposes a WebAppInterface to page scripts as ok. On API 17 and later, only its
        // @JavascriptInterface method performClick can be called from the page.
        tWebView.addJavascriptInterface(new WebAppInterface(), "ok");

        SharedPreferences sharedpreferencesDetails = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String uid = sharedpreferencesDetails.getString("uid", null);
        String connection_key = sharedpreferencesDetails.getString("connection_key", null);
        // quiz_id defaults to "0"; uid and connection_key must be stored, since String.concat
        // throws NullPointerException on null.
        String quiz_id = sharedpreferencesDetails.getString("quiz_id", "0");


        url = "https://live.example/live/androidNew/".concat("Quiz/quiz_result_view/")
                .concat(connection_key).concat("/").concat(uid).concat("/").concat(quiz_id);



        tWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, final String url)
            {
                // Called for every finished page, so later navigations call hideProgress as well.
                progress_data.hideProgress();
            }
        });

        // Explicitly specify URL to be loaded
        tWebView.loadUrl(url);


    }


    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }


    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().stopSync();
    }




    @Override
    public void onClick(View v) {


    }

    public void setValue(int progress) {

    }

    /**
     * Bridge object handed to the WebView; it holds no state and writes through the activity's
     * sq_user preferences.
     */
    private class WebAppInterface {

        /** Stores the video id sent by the page and opens its explanation video */
        @JavascriptInterface
        public void performClick( String vimeo_video_id) {

            SharedPreferences sharedpreferencesData = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedpreferencesData.edit();
            mEditor.putString("vimeovideoidlive", vimeo_video_id);

            // commit writes synchronously, so the id is already stored when VideoExplanation
            // starts just after.
            mEditor.commit();

            Intent in = new Intent(QuizResult.this, VideoExplanation.class);
            startActivity(in);
        }
    }





    @Override
    public void onBackPressed() {
        // A press within two seconds of the first runs the default back action.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // On the first press, opens Wall as the root of a fresh task with CLEAR_TASK and finishes
        // this screen.
        this.doubleBackToExitPressedOnce = true;
        Intent intent = new Intent(QuizResult.this, Wall.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

        // Resets the flag after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
