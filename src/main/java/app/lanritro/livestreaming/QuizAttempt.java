/*
 * Shows the pre_attempt quiz page for the stored uid, connection_key and quiz_id in a WebView,
 * with a MyProgressDialog covering the load. The dialog is shown in onCreate before loadUrl and
 * hidden by the WebViewClient's onPageFinished, so those two calls must stay paired. The back key
 * opens Wall as a new task and finishes this screen.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import java.net.CookieHandler;
import java.net.CookiePolicy;

public class QuizAttempt extends HeaderMenu implements IConstants,View.OnClickListener {


    private String result = "";
    ProgressDialog progressDialog;
    String url;
    private WebView tWebView;
    /**
     * Dialog obtained from MyProgressDialog.getInstance(); showProgress in onCreate and
     * hideProgress in onPageFinished work on this one object.
     */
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
        // Resets positionsubject in the categry preferences to 0 before the rest of the setup.
        mEditor2.commit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CommonCode.set_bottom_navigation(getResources(),QuizAttempt.this,this);


        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieSyncManager.createInstance(QuizAttempt.this);
        CookieManager.getInstance().setAcceptCookie(true);
        // Shown before the page starts loading. onPageFinished is the one place that hides it, so
        // a page that never finishes leaves it on screen.
        progress_data.showProgress(this, getString(R.string.loading_cart), false);


        // Makes a WebkitCookieManagerProxy with ACCEPT_ALL the process-wide default CookieHandler.
        CookieHandler.setDefault(new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL));


        getIntent().getExtras();
        tWebView = (WebView) findViewById(R.id.liveclass_webview);
        // Progress callbacks are ignored here; the dialog, not a bar, signals that loading is
        // under way.
        tWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }

        });

        tWebView.getSettings().setJavaScriptEnabled(true);

        SharedPreferences sharedpreferencesDetails = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
        String uid = sharedpreferencesDetails.getString("uid", null);
        String connection_key = sharedpreferencesDetails.getString("connection_key", null);
        // quiz_id falls back to "0"; uid and connection_key fall back to null, which String.concat
        // rejects with a NullPointerException.
        String quiz_id = sharedpreferencesDetails.getString("quiz_id", "0");

        url = "https://live.example/live/androidNew/".concat("Quiz/pre_attempt/")
                .concat(connection_key).concat("/").concat(uid).concat("/").concat(quiz_id);



        tWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, final String url)
            {
                // Runs for each page that finishes loading, including later navigations inside the
                // quiz.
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


    @Override
    public void onBackPressed() {
        // A second press within two seconds uses the default back action.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // On the first press, opens Wall as the root of a new cleared task and finishes the quiz
        // screen.
        this.doubleBackToExitPressedOnce = true;
        Intent intent = new Intent(QuizAttempt.this, Wall.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

        // Clears the flag 2000 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
