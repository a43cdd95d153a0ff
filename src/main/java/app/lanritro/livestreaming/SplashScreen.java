/*
 * Shows a splash with two headings in a custom font, then opens the sign-in screen after a fixed
 * delay.
 */
package app.lanritro.livestreaming;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

public class SplashScreen extends Activity {
    TextView heading, heading2, heading3, heading4;
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        heading = (TextView) findViewById(R.id.heading1);
        heading.setText("Learn from the best mentors");
        // The font is loaded once and used for both headings.
        Typeface custom_font = ResourcesCompat.getFont(this, R.font.fjallaoneregular);
        heading.setTypeface(custom_font);

        heading2 = (TextView) findViewById(R.id.heading2);
        // The second heading is built from HTML font tags so that its two words get different
        // colours in a single TextView.
        heading2.setText(Html.fromHtml("<font color='" + "#8D021f" + "'>ALS </font><font color='" + "#379683" + "'>ONLIVE</font>"));
        heading2.setTypeface(custom_font);

        // Opens LoginActivity after SPLASH_TIME_OUT, which is 5000 ms, and finishes, so back from
        // the sign-in screen does not return to the splash.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(SplashScreen.this, LoginActivity.class);
                startActivity(i);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
