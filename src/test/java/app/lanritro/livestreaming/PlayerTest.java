/*
 * Robolectric tests of the screens that play a batch's content: the old-students course screen
 * with its video and material tabs, the ExoPlayer screen, the web-view live players with their
 * full-screen switch, and the quiz pages. Each test first sets StubServer state and stored values
 * such as batch_id or quiz_id. It then builds the activity and idles the main looper until the
 * asynchronous answer shows, and checks texts, started screens and the URL each web view loaded.
 * Live and quiz URLs end in the connection key from StubServer.currentKey("1"), then "/1/", then
 * the item id, so they change whenever the key changes.
 */
package app.lanritro.livestreaming;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.android.exoplayer2.ui.PlayerView;

import java.lang.reflect.Method;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

public class PlayerTest extends AppTest {
    /**
     * Base that loaded web-view URLs are compared against; tests append a controller path and then
     * "{key}/{uid}/{id}", e.g. API + "LiveClasses/play_video_live/" + key + "/1/601".
     */
    static final String API = "https://live.example/live/androidNew/";

    /** The old students' screen of a bought batch of course 11, started by an intent. */
    static CourseDetailOldStudents oldStudents(String batch, String name) {
        signedIn();
        // Marked bought before the activity is built, so its first requests already get content:
        // BatchApi answers EMPTY for content of a batch the user has not bought.
        StubServer.markBought("1", batch);
        // The heading check against the name argument relies on these stored values being what the
        // screen reads.
        store("batch_id", batch, "course_id", "11", "batch_name", name);
        return Robolectric.buildActivity(CourseDetailOldStudents.class).setup().get();
    }

    @Test
    public void oldStudentsSeeNoLiveClassExpiredVideosAndTheirMaterial() {
        CourseDetailOldStudents old = oldStudents("102", "Polity Module 2020");
        // Batch 102 is expected to have no live class, so once the details request is answered the
        // header shows this text and the play button stays hidden.
        idleUntil(() -> text(old, R.id.courseName).equals("No live class right now"));
        assertEquals(View.GONE, old.youtubelive.getVisibility());
        assertEquals("Polity Module 2020", text(old, R.id.topcourse));
        View video = row(old.myCourseList, 0);
        // BatchApi gives course_details_video items status "2" when the batch's end date is before
        // today; such rows are expected to read Expired instead of Play Video.
        assertEquals("Lok Sabha and Rajya Sabha: Expired", text(video, R.id.tittle) + ": " + text(video, R.id.selection));
        video.performClick();

        old.material.performClick();
        // Waiting on the adapter type rather than on row 0 keeps the check from reading the video
        // row still shown before the PDF list arrives.
        idleUntil(() -> old.myCourseList.getAdapter() instanceof CourseDetailOldStudentsPDFAdapter);
        View pdf = row(old.myCourseList, 0);
        assertEquals("How a bill becomes law: View PDF", text(pdf, R.id.tittle) + ": " + text(pdf, R.id.selection));
        pdf.performClick();
        assertEquals("https://academy.example/live/uploaded/content_data/bill_to_law.pdf", started());
    }

    @Test
    public void eachTabShowsItsOwnNoDataMessageWhenItsListIsEmpty() {
        CourseDetailOldStudents old = oldStudents("104", "CSAT Crash Course");
        // Batch 104 has neither videos nor material, so both tabs end on their empty message.
        idleUntil(() -> text(old, R.id.errormsgvideo).equals("No previous data found"));
        old.material.performClick();
        // answered waits on the request the tab switch just sent, so the message is read only
        // after the empty reply is handled.
        answered(old.request);
        assertEquals("No previous data found", text(old, R.id.errormsg));
        assertEquals(View.VISIBLE, old.errormsg.getVisibility());
        // Each tab owns its own message view, so switching back must show the video message and
        // hide the material one.
        old.backupvideos.performClick();
        answered(old.request);
        assertEquals(View.VISIBLE, old.errormsgvideo.getVisibility());
        assertEquals(View.GONE, old.errormsg.getVisibility());
    }

    @Test
    public void videoRowPlaysItsVideoInTheExoPlayer() {
        CourseDetailOldStudents old = oldStudents("101", "GS Foundation 2027");
        View video = row(old.myCourseList, 1);
        assertEquals("The Mauryan empire: Play Video", text(video, R.id.tittle) + ": " + text(video, R.id.selection));
        video.performClick();
        // open checks that the row click started ExoplayerCustom and builds it; the player's
        // current item must then be the row's JW Player video file.
        PlayerView player = open(ExoplayerCustom.class).findViewById(R.id.player_view);
        assertEquals("https://cdn.jwplayer.com/videos/jwMaurya2.mp4",
                player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void liveClassPlaysGoesFullScreenAndBackAndLogsOutOnAStaleKey() throws Exception {
        CourseDetailOldStudents old = oldStudents("101", "GS Foundation 2027");
        // The teacher name arrives with Dashboard/live_class_details, so its appearance means the
        // whole header has been filled.
        idleUntil(() -> text(old, R.id.teachernametext).equals("Rakesh Mehta"));
        // Joining the four header texts with "|" lets a single assertion report every field that
        // differs.
        assertEquals("General Studies|GS Foundation 2027|Polity|Fundamental Rights", String.join("|",
                text(old, R.id.courseName), text(old, R.id.batchName), text(old, R.id.subjectnametext),
                text(old, R.id.topicnametext)));
        old.youtubelive.performClick();
        PlayVideoLive live = open(PlayVideoLive.class);
        // The key is read now, before the second login below replaces it; 601 is batch 101's live
        // class id.
        String ids = StubServer.currentKey("1") + "/1/601";
        assertEquals(API + "LiveClasses/play_video_live/" + ids, loaded(live, R.id.liveclass_webview));
        // The full-screen menu item must finish the small player and open the full-screen one with
        // the same key, user and video id.
        shadowOf(live).clickMenuItem(R.id.full_screenvideo);
        PlayVideoLiveFullScreen full = open(PlayVideoLiveFullScreen.class);
        assertTrue(live.isFinishing());
        assertEquals(API + "LiveClasses/play_video_live_full_screen/" + ids, loaded(full, R.id.liveclass_webview));
        full.findViewById(R.id.smallscreenvideo).performClick();
        assertEquals("PlayVideoLive", started());

        // the user signs in on another device: the key this one holds is no longer current
        WebUtils.getPostResponce(app(), new JSONObject().put("mobilenumber", "9000000001").put("password", "secret1"),
                API + "User/login_user");
        // Cleared so that toast() reads only the message raised by the logout.
        ShadowToast.reset();
        // Five minutes of looper time lets the players' repeated key checks run and meet the stale
        // key.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("Logout", started());
        assertEquals("You are logged in on another device", toast());
        assertEquals(4, volleyThreads());
        // For both players, the object registered as "Android" must carry no @JavascriptInterface
        // method, and WebView exposes only annotated methods to page script.
        for (Object page : new Object[] {shadowOf((WebView) live.findViewById(R.id.liveclass_webview)).getJavascriptInterface("Android"),
                shadowOf((WebView) full.findViewById(R.id.liveclass_webview)).getJavascriptInterface("Android")}) {
            for (Method m : page.getClass().getMethods()) assertNull(m.getName(), m.getAnnotation(JavascriptInterface.class));
        }
    }

    @Test
    public void closedPlayersStopCheckingTheKey() {
        signedIn();
        // Each player is built, set up and destroyed at once, before any looper time passes.
        PlayVideoLive live = Robolectric.buildActivity(PlayVideoLive.class).setup().destroy().get();
        PlayVideoLiveFullScreen full = Robolectric.buildActivity(PlayVideoLiveFullScreen.class).setup().destroy().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        // A request field still null after five minutes means no key check was sent or kept after
        // onDestroy.
        assertNull(live.request);
        assertNull(full.request);
    }

    @Test
    public void quizPagesLoadForTheStoredQuizAndTheResultOpensItsExplanation() throws Exception {
        signedIn();
        // Trailing slash left open; each page appends the quiz id it read from storage.
        String ids = StubServer.currentKey("1") + "/1/";
        store("quiz_id", "501");
        QuizAttempt attempt = Robolectric.buildActivity(QuizAttempt.class).setup().get();
        assertEquals(API + "Quiz/pre_attempt/" + ids + "501", loaded(attempt, R.id.liveclass_webview));
        // Storing a new quiz_id before building QuizResult shows that the page reads the current
        // value, not the one from QuizAttempt.
        store("quiz_id", "503");
        QuizResult result = Robolectric.buildActivity(QuizResult.class).setup().get();
        assertEquals(API + "Quiz/quiz_result_view/" + ids + "503", loaded(result, R.id.liveclass_webview));

        // The result page's "ok" interface is called by reflection, as page script would call it,
        // with a video id.
        Object ok = shadowOf((WebView) result.findViewById(R.id.liveclass_webview)).getJavascriptInterface("ok");
        Method click = ok.getClass().getMethod("performClick", String.class);
        // setAccessible lets the call go through even when the interface's class is not public.
        click.setAccessible(true);
        click.invoke(ok, "76543210");
        // The explanation screen is expected to load the Vimeo player URL for exactly the id
        // passed in.
        assertEquals("https://player.vimeo.com/video/76543210", loaded(open(VideoExplanation.class), R.id.video_webview));
    }
}
