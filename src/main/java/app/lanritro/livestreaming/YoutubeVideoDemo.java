/*
 * Loads a video page into a WebView with JavaScript on, the address coming from videoUrl, which
 * reads sq_user; VideoExplanation overrides videoUrl to use a different host and key.
 */
package app.lanritro.livestreaming;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the stored YouTube video (youtubevideoid) on its embed page.
 */
public class YoutubeVideoDemo extends AppCompatActivity implements IConstants {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtubevideodemo_activity);
        webView = findViewById(R.id.video_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(videoUrl(getSharedPreferences("sq_user", MODE_PRIVATE)));
    }

    String videoUrl(SharedPreferences sp) {
        return "https://www.youtube.com/embed/" + sp.getString("youtubevideoid", "");
    }
}
