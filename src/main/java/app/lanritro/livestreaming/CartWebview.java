/*
 * Loads one server page into a WebView behind the toolbar and bottom navigation that the shared
 * screen code sets up. The page path comes from page(), which Toppers and Legacy override, so only
 * the path differs between these screens; the stored connection key and uid go into it.
 */
package app.lanritro.livestreaming;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import java.net.CookieHandler;
import java.net.CookiePolicy;

/**
 * Shows the server's cart page for the stored batch in a WebView, as QuizAttempt shows its quiz.
 * Toppers and Legacy show their pages the same way.
 */
public class CartWebview extends HeaderMenu implements IConstants {
    WebView tWebView;
    MyProgressDialog progress_data = MyProgressDialog.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartwebview_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        CommonCode.set_bottom_navigation(getResources(), this, this);

        CookieManager.getInstance().setAcceptCookie(true);
        // A null store is accepted here because the proxy's put and get go to the WebView's cookie
        // manager instead of a java.net store.
        CookieHandler.setDefault(new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL));
        // The dialog stays up until onPageFinished hides it, so it covers the whole first page
        // load.
        progress_data.showProgress(this, getString(R.string.loading_cart), false);

        tWebView = findViewById(R.id.liveclass_webview);
        tWebView.getSettings().setJavaScriptEnabled(true);
        tWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progress_data.hideProgress();
            }
        });
        SharedPreferences sp = getSharedPreferences("sq_user", MODE_PRIVATE);
        tWebView.loadUrl("https://live.example/live/androidNew/".concat(page(sp.getString("connection_key", null),
                sp.getString("uid", null), sp)));
    }

    /** The page under androidNew/ that this screen shows. */
    String page(String key, String uid, SharedPreferences sp) {
        // Example: key k1, uid 7 and batch_id 12 give Cart/add_to_cart/k1/7/12; with no stored
        // batch_id the last segment is 0.
        return "Cart/add_to_cart/" + key + "/" + uid + "/" + sp.getString("batch_id", "0");
    }
}
