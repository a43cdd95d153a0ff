package app.lanritro.livestreaming;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/**
 * Base of the tests that run the app against the server's stand-in, with the user's steps as
 * helpers. Seed users: 9000000001 / secret1 (id 1, activated), 9000000002 (not activated).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences user() {
        return app().getSharedPreferences("sq_user", Context.MODE_PRIVATE);
    }

    /** Runs the main looper, 50 ms of its time at a go, until done holds; fails after 20 s. */
    static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the AsyncTasks started so far and delivers their results. */
    static void finishTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();
    }

    /** The next screen the app starts: its intent, once the app has started one. */
    static Intent nextStarted() {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Checks that the app started that screen next, then creates and shows it. */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** The text of the last toast the app showed, or null. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toastTextView)).getText().toString();
    }

    /** Clicks the button and waits for the app's toast with that text. */
    static void clickForToast(Activity screen, int button, String expected) {
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        idleUntil(() -> toast() != null);
        assertEquals(expected, toast());
    }

    /** Types the number and password on the sign-in screen and signs in. */
    static LoginActivity signIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile, mobile);
        type(login, R.id.password, password);
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    /** Signs in with these and returns the toast that tells why it was refused. */
    static String refusal(String mobile, String password) {
        ShadowToast.reset();
        signIn(mobile, password);
        idleUntil(() -> toast() != null);
        return toast();
    }

    /** Signs in through the app and opens the dashboard that it starts. */
    static Wall dashboard() {
        signIn("9000000001", "secret1");
        return open(Wall.class);
    }

    /** Waits until the app has handled the server's answer to that request. */
    static void answered(Request<?> request) {
        idleUntil(request::hasHadResponseDelivered);
        shadowOf(getMainLooper()).idle();
    }

    /** How many Volley network threads run: 4 while the app shares one queue. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** How many rows the list's adapter holds (0 without an adapter). */
    static int rows(Activity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Row position of the screen's list, laid out as the list shows it. */
    static View row(Activity screen, int list, int position) {
        return row((RecyclerView) screen.findViewById(list), position);
    }

    /** Waits until all five rows of the dashboard hold what the seed gives them. */
    static void filled(Wall wall) {
        idleUntil(() -> rows(wall, R.id.examlist) == 3 && rows(wall, R.id.featuredCourses) == 2
                && rows(wall, R.id.mycourselist) == 2 && rows(wall, R.id.strategy) == 2 && rows(wall, R.id.democlasses) == 2);
    }

    static String text(View row, int view) {
        return ((TextView) row.findViewById(view)).getText().toString();
    }

    /** Taps a tab of the screen's bottom navigation. */
    static void tab(Activity screen, int item) {
        ((BottomNavigationView) screen.findViewById(R.id.footer)).setSelectedItemId(item);
    }

    // ---- helpers of the course, content, player and profile tests ----

    /** Signs in as seed user 1 through the app, which stores the session and starts the dashboard. */
    static void signedIn() {
        signIn("9000000001", "secret1");
        assertEquals(Wall.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Stores these key/value pairs in the session, as the calling screen does. */
    static void store(String... kv) {
        SharedPreferences.Editor e = user().edit();
        for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
        e.commit();
    }

    /** The next screen the app starts: its class's simple name, or a link's URL. */
    static String started() {
        Intent i = nextStarted();
        return i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName().replaceFirst(".*\\.", "");
    }

    /** Lays the list out until it shows row pos, and returns that row. */
    static View row(RecyclerView list, int pos) {
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY);
        idleUntil(() -> {
            list.measure(w, h);
            list.layout(0, 0, 1080, 6000);
            return list.findViewHolderForAdapterPosition(pos) != null;
        });
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The URL the screen's WebView loaded last. */
    static String loaded(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }
}
