package app.lanritro.livestreaming;

import com.android.volley.toolbox.StringRequest;

/**
 * Base of the screens with the side menu: CommonCode gives them the logout entry. request holds
 * the Volley request that a screen built last.
 */
public class HeaderMenu extends CommonCode {
    StringRequest request;
}
