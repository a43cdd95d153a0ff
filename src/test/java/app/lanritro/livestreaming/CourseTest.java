/*
 * Drives the course detail, content and schedule screens through Robolectric against StubServer,
 * checking what each screen shows, which screen or link each tap starts, and what it writes into
 * the "sq_user" session. Most tests sign in as seed user 1, store the batch keys that an earlier
 * screen would store, build the screen, and wait on the main looper for its answers before reading
 * views. The remaining tests build the adapters on a bare Activity from Gson-parsed rows, so that
 * routing and rebinding can be checked one row at a time.
 */
package app.lanritro.livestreaming;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

public class CourseTest extends AppTest {

    /** ContentDetail polls the live status every 2 minutes on a timer that outlives the test: an
     *  empty session makes its next run stop instead of answering into a later test. */
    @After
    public void endSession() {
        // commit writes the cleared session at once rather than later, so it is already empty when
        // the next test starts.
        user().edit().clear().commit();
    }

    /** The bought batch's content screen, opened with what WallAdapter stores. */
    static ContentDetail content(String batch, String name) {
        // The order matters: the sign-in stores the session, markBought records batch for user id
        // 1, and store writes the keys, all before setup creates the screen that reads them.
        signedIn();
        StubServer.markBought("1", batch);
        store("batch_id", batch, "batch_name", name);
        return Robolectric.buildActivity(ContentDetail.class).setup().get();
    }

    /** Schedule row i of topic row t. */
    static View item(ContentDetail cd, int t, int i) {
        // The inner row call lays out the topic list to reach topic row t, then the outer one lays
        // out that row's nested schedule list to reach row i; for example, item(cd, 1, 0) is the
        // first schedule entry under the second topic.
        return row(row(cd.topic, t).findViewById(R.id.schedule), i);
    }

    /**
     * Holds the topic list's adapter from before the click and waits until a different adapter
     * object is set; the check is by identity, so a new adapter with the same rows still counts,
     * and a click that never replaces it fails after 20 s.
     */
    static void show(ContentDetail cd, int button) {
        Object old = cd.topic.getAdapter();
        cd.findViewById(button).performClick();
        idleUntil(() -> cd.topic.getAdapter() != old);
    }

    static View sheet(CourseDetail cd) {
        // Idling first runs the fragment transaction that the click queued; without a dialog
        // tagged "exampleBottomSheet", f is null and getView throws.
        shadowOf(getMainLooper()).idle();
        Fragment f = cd.getSupportFragmentManager().findFragmentByTag("exampleBottomSheet");
        return f.getView();
    }

    @Test
    public void courseDetailShowsTheBatchAndOpensPreviewPlannerAndCart() {
        signedIn();
        store("batch_id", "101");
        ActivityController<CourseDetail> screen = Robolectric.buildActivity(CourseDetail.class).setup();
        CourseDetail cd = screen.get();
        // bottomTextBatchDesc is set only once the batch detail has been handled, so the text
        // views read below are already filled.
        idleUntil(() -> cd.bottomTextBatchDesc != null);
        assertEquals("GS Foundation 2027|Starts : 01 - Jul - 2026|Class Timing : 07:30:00|INR 14500",
                String.join("|", text(cd, R.id.batch_name), text(cd, R.id.start_date), text(cd, R.id.class_time),
                        text(cd, R.id.product_price)));
        // The test stored only batch_id, so "11" must come from the screen handling the detail
        // answer.
        assertEquals("11", user().getString("course_id", null));
        assertEquals("Topic-wise quizzes with results", text(row(cd.getData, 2), R.id.get_text));
        assertEquals("Anita Rao", text(row(cd.faculty, 1), R.id.teacher_name));

        cd.batch_desc.performClick();
        assertEquals("Daily live classes covering History and Polity, with notes and weekly quizzes.",
                text(sheet(cd), R.id.batch_desc_text).trim());
        cd.faqs_detail.performClick();
        ExpandableListView faqs = sheet(cd).findViewById(R.id.lvExp);
        // The FAQ adapter is set after the sheet shows, so the wait is needed before reading
        // groups.
        idleUntil(() -> faqs.getExpandableListAdapter() != null);
        ExpandableListAdapter f = faqs.getExpandableListAdapter();
        assertEquals(2, f.getGroupCount());
        // Joins the second FAQ's question with the first child under it, its answer.
        assertEquals("How long can I use a batch? Until the batch end date shown on the course page.",
                f.getGroup(1) + " " + f.getChild(1, 0));

        cd.findViewById(R.id.course_preview).performClick();
        assertEquals("https://www.youtube.com/embed/pvGsFound01", loaded(open(YoutubeVideoDemo.class), R.id.video_webview));
        cd.findViewById(R.id.course_planner).performClick();
        // started() returns the data URL here because the planner leaves through an intent with no
        // component.
        assertEquals("https://live-courses.example/live/uploaded/batch_schedule/gs_foundation_planner.pdf", started());
        cd.buy_now.performClick();
        // The cart URL carries user 1's current key from StubServer, then the user id 1 and the
        // batch id 101.
        assertEquals("https://live.example/live/androidNew/Cart/add_to_cart/" + StubServer.currentKey("1") + "/1/101",
                loaded(open(CartWebview.class), R.id.liveclass_webview));
        // Checked after the detail, sheets and cart have all sent requests, so any extra queue
        // would push the count above 4.
        assertEquals(4, volleyThreads());

        // the screen is recreated (a rotation) while the description sheet is open: the sheet comes back
        cd.batch_desc.performClick();
        // recreate destroys the screen and builds a new one, so the sheet read next belongs to the
        // new instance.
        screen.recreate();
        assertEquals("Daily live classes covering History and Polity, with notes and weekly quizzes.",
                text(sheet(screen.get()), R.id.batch_desc_text).trim());
    }

    @Test
    public void sheetsWorkBeforeTheDetailArrivesAndAfterTheyClose() throws Exception {
        signedIn();
        store("batch_id", "101");
        // With the server stopped, the detail request fails, and the sheet opened below must still
        // show, with empty text.
        StubServer.stop();
        CourseDetail offline = Robolectric.buildActivity(CourseDetail.class).setup().get();
        offline.batch_desc.performClick();
        assertEquals("", text(sheet(offline), R.id.batch_desc_text));

        StubServer.start();
        CourseDetail cd = Robolectric.buildActivity(CourseDetail.class).setup().get();
        // All three are waited for so that no detail request is still pending when the key is
        // replaced below.
        idleUntil(() -> cd.getData.getAdapter() != null && cd.faculty.getAdapter() != null && cd.bottomTextBatchDesc != null);
        // the user signs in on another device, then closes the FAQ sheet before its answer arrives
        WebUtils.getPostResponce(app(), new JSONObject().put("mobilenumber", "9000000001").put("password", "secret1"),
                PlayerTest.API + "User/login_user");
        // The login sent just above makes a new key current on the server, so the FAQ request that
        // this click sends goes out with a key that is out of date.
        cd.faqs_detail.performClick();
        // Runs the show transaction now, so the dialog can be fetched by its tag and dismissed
        // before its answer comes back.
        cd.getSupportFragmentManager().executePendingTransactions();
        CourseDetailBottomBatchDescDialog faqs = (CourseDetailBottomBatchDescDialog) cd.getSupportFragmentManager()
                .findFragmentByTag("exampleBottomSheet");
        faqs.dismiss();
        cd.getSupportFragmentManager().executePendingTransactions();
        // Waits for the FAQ answer to be delivered after the dismiss, so handling it cannot depend
        // on the sheet still being open.
        answered(faqs.request);
        // The stale key's answer still sends the app to Logout, even though the sheet that asked
        // is gone.
        assertEquals("Logout", started());
    }

    @Test
    public void contentListsTopicsByTypeAndItsRowsOpenTheirScreens() {
        ContentDetail cd = content("101", "GS Foundation 2027");
        assertEquals("GS Foundation 2027", text(cd, R.id.batch_name));
        // The banner turns VISIBLE once the live status arrives, so the topic, subject and teacher
        // texts are read only after that.
        idleUntil(() -> cd.liveClassDetail.getVisibility() == View.VISIBLE);
        assertEquals("Fundamental Rights|Polity|Rakesh Mehta", String.join("|", text(cd, R.id.topic_name),
                text(cd, R.id.subject_name), text(cd, R.id.teacher_name)));
        assertEquals("601", user().getString("videoidlive", null));
        cd.liveIcon.performClick();
        assertEquals("PlayVideoLive", started());

        assertEquals("Ancient India", text(row(cd.topic, 0), R.id.topic_name));
        // Only one topic comes back for the default content type, though the batch has others
        // under other tabs.
        assertEquals(1, cd.topic.getAdapter().getItemCount());
        View dated = item(cd, 0, 0), recorded = item(cd, 0, 1);
        // A dated row shows day and month; the recorded row holds a number in its day field and no
        // month, so only day and name are joined for it.
        assertEquals("03 Jul Harappan towns", text(dated, R.id.day) + " " + text(dated, R.id.month) + " "
                + text(dated, R.id.schedule_name));
        assertEquals("02 The Mauryan empire", text(recorded, R.id.day) + " " + text(recorded, R.id.schedule_name));
        recorded.findViewById(R.id.schedule_name).performClick();
        assertEquals("ExoplayerCustom", started());
        // The jwplayer id is stored before ExoplayerCustom starts.
        assertEquals("jwMaurya2", user().getString("jwplayer_video_id", null));

        show(cd, R.id.pdfs);
        View pdf = item(cd, 0, 0);
        // The description is "View PDF " with a trailing space, hence the space before the closing
        // quote.
        assertEquals("Constitution notes: View PDF ", text(pdf, R.id.schedule_name) + ": " + text(pdf, R.id.schedule_desc));
        pdf.findViewById(R.id.schedule_name).performClick();
        assertEquals("https://content.example/live/uploaded/content_data/constitution_notes.pdf", started());

        show(cd, R.id.quizzes);
        // Each entry is {topic row, schedule row, expected description, screen and quiz_id}:
        // results decide between QuizAttempt and QuizResult.
        String[][] quizzes = {{"0", "0", "Start Quiz QuizAttempt 501"}, {"1", "0", "Restart Quiz QuizAttempt 502"},
                {"1", "1", "View Result QuizResult 503"}};
        for (String[] q : quizzes) {
            View quiz = item(cd, Integer.parseInt(q[0]), Integer.parseInt(q[1]));
            quiz.findViewById(R.id.schedule_name).performClick();
            // started() consumes the intent, so each loop pass sees only the screen that its own
            // click started.
            assertEquals(q[2], text(quiz, R.id.schedule_desc) + " " + started() + " " + user().getString("quiz_id", null));
        }

        View polity = row(cd.subjects, 1);
        assertEquals("Polity", text(polity, R.id.subjectname));
        polity.findViewById(R.id.subjectname).performClick();
        // Tapping a subject starts a new ContentDetail rather than filtering this one.
        ContentDetail filtered = open(ContentDetail.class);
        assertEquals("Subject : Polity", text(filtered, R.id.subj_selected_text));
        idleUntil(() -> filtered.subjects.getAdapter() != null);
        // The default tab for Polity has nothing, so the error text shows before the quizzes tab
        // is chosen.
        idleUntil(() -> text(filtered, R.id.error_msg).equals("Sorry \n No Data Found"));
        show(filtered, R.id.quizzes);
        assertEquals(1, filtered.topic.getAdapter().getItemCount());
        assertEquals("The Constitution", text(row(filtered.topic, 0), R.id.topic_name));
        assertEquals(4, volleyThreads());
    }

    @Test
    public void quizRowsRouteByResultFromIconAndDescriptionToo() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Four quiz rows (content_type 3) with results '', '0', '1' and 'x', then one dated class
        // row (content_type 2).
        ContentDetailScheduleData[] data = new Gson().fromJson("[{content_type:'3',result:'',test_id:'501'},"
                + "{content_type:'3',result:'0',test_id:'502'},{content_type:'3',result:'1',test_id:'503'},"
                + "{content_type:'3',result:'x',test_id:'504'},{content_type:'2',class_type:'1',class_date:'2026-07-03'}]",
                ContentDetailScheduleData[].class);
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(new ContentDetailScheduleDataAdapter(a, data));
        a.setContentView(list);
        // Only result '1' goes to QuizResult; the empty result, '0' and the unknown 'x' all go to
        // QuizAttempt.
        String[] want = {"QuizAttempt 501", "QuizAttempt 502", "QuizResult 503", "QuizAttempt 504"};
        for (int i = 0; i < want.length; i++) {
            // Both the icon and the description must route the same way, and each click's intent
            // is taken before the next.
            for (int target : new int[] {R.id.icon, R.id.schedule_desc}) {
                row(list, i).findViewById(target).performClick();
                assertEquals(want[i], started() + " " + user().getString("quiz_id", null));
            }
        }
        row(list, 4).findViewById(R.id.icon).performClick();
        row(list, 4).findViewById(R.id.schedule_name).performClick();
        // The class row starts nothing from either its icon or its name.
        assertNull(shadowOf(a).getNextStartedActivity());

        // the dated row bound into the holder of a numbered row shows its month again
        ContentDetailScheduleDataAdapter.CartHolder numbered = (ContentDetailScheduleDataAdapter.CartHolder) list.findViewHolderForAdapterPosition(0);
        // Rebinds the holder that first showed numbered row 0 with dated row 4, as recycling
        // would.
        list.getAdapter().onBindViewHolder(numbered, 4);
        // The holder is not laid out again after the manual bind, so the month is measured with an
        // unspecified spec to get a height.
        numbered.month.measure(0, 0);
        assertEquals("03 Jul", numbered.day.getText() + " " + numbered.month.getText());
        assertTrue(numbered.month.getMeasuredHeight() > 0);
    }

    @Test
    public void topicRowReboundToATopicWithNoScheduleShowsNone() {
        signedIn();
        StubServer.markBought("1", "101");
        store("batch_id", "101");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ContentDetailData[] topics = new Gson().fromJson("[{id:'301',topic_name:'Ancient India'},{id:'302',topic_name:'The Constitution'}]",
                ContentDetailData[].class);
        // Two topics, 301 and 302, so the holder for row 0 can later be rebound to the second one.
        ContentDetailTopicDataAdapter adapter = new ContentDetailTopicDataAdapter(a, topics, 2);
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(adapter);
        a.setContentView(list);
        RecyclerView schedule = row(list, 0).findViewById(R.id.schedule);
        // The first binding loads topic 301's schedule, and its adapter must be set before the
        // rebind can show it cleared.
        idleUntil(() -> schedule.getAdapter() != null);
        adapter.onBindViewHolder((ContentDetailTopicDataAdapter.CartHolder) list.findViewHolderForAdapterPosition(0), 1);
        // Waits for the request from the rebind, to topic 302, to be answered; the schedule list
        // must end up with no adapter at all.
        answered(adapter.request);
        assertNull(schedule.getAdapter());
    }

    @Test
    public void closedContentScreenStopsPollingTheLiveStatus() {
        signedIn();
        StubServer.markBought("1", "101");
        store("batch_id", "101");
        // Taken as a baseline, since timers left from earlier tests may still be counted.
        long polling = timers();
        ActivityController<ContentDetail> screen = Robolectric.buildActivity(ContentDetail.class).setup();
        // Creating the screen starts exactly one new timer thread.
        assertEquals(polling + 1, timers());
        screen.destroy();
        // Destroying the screen must bring the count back to the baseline, and the wait allows for
        // the thread ending after the call.
        idleUntil(() -> timers() == polling);
    }

    static long timers() {
        // java.util.Timer names its threads "Timer-" plus a number by default; the count covers
        // the whole JVM, so only differences are compared.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void emptyLiveStatusHidesTheBannerAndAClassWithoutVideoHasNoPlayButton() {
        ContentDetail cd = content("102", "Polity Module 2020");
        // An empty live status makes the banner INVISIBLE and, as the next check shows, zero high,
        // so it takes no space.
        idleUntil(() -> cd.liveClassDetail.getVisibility() == View.INVISIBLE);
        assertEquals(0, cd.liveClassDetail.getLayoutParams().height);
        assertEquals("Parliament", text(row(cd.topic, 0), R.id.topic_name));

        StubServer.markBought("1", "103");
        // This screen reads course_id as well as batch_id, so both are stored before it is built.
        store("batch_id", "103", "course_id", "21");
        CourseDetailOldStudents old = Robolectric.buildActivity(CourseDetailOldStudents.class).setup().get();
        // The topic name is the sign that the class data has arrived; only then is the play
        // button's visibility final.
        idleUntil(() -> text(old, R.id.topicnametext).equals("Percentages"));
        assertEquals(View.INVISIBLE, old.youtubelive.getVisibility());
    }
}
