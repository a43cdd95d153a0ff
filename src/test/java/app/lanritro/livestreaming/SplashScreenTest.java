/*
 * Checks that the splash shows its two headings and, after five seconds, opens LoginActivity and
 * finishes itself.
 */
package app.lanritro.livestreaming;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void showsHeadingsThenOpensSignInAfterFiveSeconds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("Learn from the best mentors", ((TextView) splash.findViewById(R.id.heading1)).getText().toString());
        // trim because the heading text may carry surrounding whitespace.
        assertEquals("ALS ONLIVE", ((TextView) splash.findViewById(R.id.heading2)).getText().toString().trim());

        // 4900 ms is just short of the delay, so nothing may have started yet; 200 ms more, 5100
        // ms in all, must pass it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
