package app.lanritro.livestreaming;

import android.content.SharedPreferences;

/**
 * The server's toppers page, opened from Wall.
 */
public class Toppers extends CartWebview {

    @Override
    String page(String key, String uid, SharedPreferences sp) {
        return "Dashboard/toppers/" + key + "/" + uid;
    }
}
