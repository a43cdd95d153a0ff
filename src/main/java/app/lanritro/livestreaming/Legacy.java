package app.lanritro.livestreaming;

import android.content.SharedPreferences;

/**
 * The server's legacy page, opened from Wall.
 */
public class Legacy extends CartWebview {

    @Override
    String page(String key, String uid, SharedPreferences sp) {
        return "Dashboard/legacy/" + key + "/" + uid;
    }
}
