/*
 * Subclasses java.net.CookieManager but overrides both put and get to go straight to WebView's
 * cookie manager, so the store and policy given to the constructor are not used by those two
 * calls. Responses add their Set-Cookie values there, and requests read back one Cookie header.
 */
package app.lanritro.livestreaming;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A java.net cookie handler that keeps its cookies in the WebView's cookie manager, so pages and
 * java.net connections share one session.
 */
public class WebkitCookieManagerProxy extends CookieManager {
    private final android.webkit.CookieManager webkitCookieManager = android.webkit.CookieManager.getInstance();

    public WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
        super(store, cookiePolicy);
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if (uri == null || responseHeaders == null) {
            return;
        }
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            String name = header.getKey();
            // Header names are compared without case, and a null key, which HttpURLConnection uses
            // for the status line, is skipped.
            if (name != null && (name.equalsIgnoreCase("Set-Cookie") || name.equalsIgnoreCase("Set-Cookie2"))) {
                for (String value : header.getValue()) {
                    // Each value is passed through whole, attributes included, one call per
                    // Set-Cookie line.
                    webkitCookieManager.setCookie(uri.toString(), value);
                }
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        Map<String, List<String>> cookies = new HashMap<>();
        // Example: with cookies a=1 and b=2 stored for the URI this returns {Cookie: ["a=1;
        // b=2"]}; with none it returns an empty map and the request goes out without a cookie.
        String cookie = webkitCookieManager.getCookie(uri.toString());
        if (cookie != null) {
            cookies.put("Cookie", Collections.singletonList(cookie));
        }
        return cookies;
    }
}
