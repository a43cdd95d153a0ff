package app.lanritro.livestreaming;

import android.content.Context;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps the bottom tabs in place when one is selected.
 */
public class BottomNavigationViewHelper {

    public static void disableShiftMode(Context context, BottomNavigationView view) {
        view.setItemHorizontalTranslationEnabled(false);
    }
}
