/*
 * Tests the dashboard's bottom tabs and the lists they open. Each tab starts its screen only while
 * a network is active; otherwise a toast shows and nothing starts. The notice board and live-class
 * lists show only bought batches, because DashboardApi filters notices and live classes through
 * StubServer.bought, so markBought changes what the next opened screen shows. A second login
 * elsewhere makes the next list request fail its key check, which must send the app to Logout.
 */
package app.lanritro.livestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

public class TabsTest extends AppTest {

    @Test
    public void tabsOpenTheirScreensOnlyWhileOnline() {
        Wall wall = dashboard();
        // Parallel arrays: tab i is expected to start screen i, and the first tab restarts Wall
        // itself.
        int[] tabs = {R.id.dashboard, R.id.navigation_cart, R.id.navigation_dashboard, R.id.live_classes};
        Class<?>[] screens = {Wall.class, MyBatches.class, NoticeBoard.class, LiveClasses.class};
        for (int i = 0; i < tabs.length; i++) {
            tab(wall, tabs[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }

        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        tab(wall, R.id.navigation_dashboard);
        assertEquals(wall.getString(R.string.connection_failed), toast());
        // Checked on the application, not on wall, so no start from any context is allowed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noticeBoardListsTheNoticesOfBoughtBatches() {
        Wall wall = dashboard();
        tab(wall, R.id.navigation_dashboard);
        NoticeBoard empty = open(NoticeBoard.class);
        // Wait for any message, then check that it is the no-notice text, so a slow reply is not
        // read as a wrong one.
        idleUntil(() -> text(empty, R.id.errormsg).length() > 0);
        assertEquals(empty.getString(R.string.no_notice), text(empty, R.id.errormsg));

        // Marking batch 101 bought before reopening the tab makes the next notice_board request
        // include its notices.
        StubServer.markBought("1", "101");
        tab(wall, R.id.navigation_dashboard);
        NoticeBoard board = open(NoticeBoard.class);
        idleUntil(() -> rows(board, R.id.noticeboard) == 2);
        // DashboardApi sorts notices by created_on newest first, so row 0 holds the later one.
        assertEquals("Timetable change", text(row(board, R.id.noticeboard, 0), R.id.heading));
        assertEquals("20 Nov 2026", text(row(board, R.id.noticeboard, 0), R.id.date));
        assertEquals("01 Jul 2026", text(row(board, R.id.noticeboard, 1), R.id.date));
    }

    @Test
    public void liveClassesListAndPlayTheClassesOfBoughtBatches() {
        Wall wall = dashboard();
        tab(wall, R.id.live_classes);
        LiveClasses none = open(LiveClasses.class);
        idleUntil(() -> text(none, R.id.errormsg).length() > 0);
        assertEquals(none.getString(R.string.no_live), text(none, R.id.errormsg));

        // Two bought batches give two rows, in the order of StubServer's live_classes table.
        StubServer.markBought("1", "101");
        StubServer.markBought("1", "104");
        tab(wall, R.id.live_classes);
        LiveClasses live = open(LiveClasses.class);
        idleUntil(() -> rows(live, R.id.liveclasses) == 2);
        assertEquals("Topic :Fundamental Rights", text(row(live, R.id.liveclasses, 0), R.id.topicnametext));
        // Playing row 1 must store that class's video id and YouTube id for PlayVideoLive, which
        // is then started.
        row(live, R.id.liveclasses, 1).findViewById(R.id.youtubelive).performClick();
        assertEquals(PlayVideoLive.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("603", user().getString("videoidlive", null));
        assertEquals("lvCsatRc003", user().getString("youtubelive", null));
    }

    @Test
    public void signingInElsewhereLogsThisSessionOut() throws Exception {
        Wall wall = dashboard();
        filled(wall);
        JSONObject login = new JSONObject().put("mobilenumber", "9000000001").put("password", "secret1");
        // This login gives user 1 a new key, so the key the app holds fails DashboardApi's check
        // and MyBatches gets the connection-error reply.
        WebUtils.getPostResponce(app(), login, "https://lessons.example/live/androidNew/User/login_user");

        tab(wall, R.id.navigation_cart);
        MyBatches batches = open(MyBatches.class);
        answered(batches.request);
        assertEquals(Logout.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(batches.getString(R.string.logged_in), toast());
    }
}
