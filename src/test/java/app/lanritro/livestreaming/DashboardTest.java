/*
 * Checks the dashboard and the batch list it leads to, as seed user 1 after signing in through the
 * app. The tests wait for the dashboard's rows to fill from StubServer, then tap rows, tabs and
 * links, checking the next started screen and the keys written to the "sq_user" and "categry"
 * preferences. Markings made with markBought before sign-in change where a course card goes, and a
 * category with no batches gives empty answers.
 */
package app.lanritro.livestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StubServer;

public class DashboardTest extends AppTest {

    static String category() {
        // Reads the category key that an exam row's click writes, from the "categry" preferences,
        // not the session.
        return app().getSharedPreferences("categry", Context.MODE_PRIVATE).getString("courseid", null);
    }

    @Test
    public void dashboardFillsItsRowsAndOpensItsLinks() {
        Wall wall = dashboard();
        filled(wall);
        // The developer key arrives apart from the rows, so it gets its own wait.
        idleUntil(() -> user().contains("DEVELOPER"));
        assertEquals("Civil Services", text(row(wall, R.id.examlist, 0), R.id.examname));
        assertEquals("GS Foundation 2027 : Live Batch", text(row(wall, R.id.featuredCourses, 0), R.id.batchname));
        assertEquals("Polity Module 2020 : VOD", text(row(wall, R.id.mycourselist, 0), R.id.batchname));
        assertEquals("How to plan GS preparation", text(row(wall, R.id.strategy, 0), R.id.video_title));
        assertEquals("yt-stub-key-7f3a9c21", user().getString("DEVELOPER", null));

        GridView grid = wall.findViewById(R.id.customgrid);
        // Clicks grid item 1 with a view built by the grid's own adapter, since the grid itself is
        // not laid out.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(YoutubeVideoDemo.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("FOj0jFx1Ru0", user().getString("youtubevideoid", null));
        wall.findViewById(R.id.topper_text).performClick();
        assertEquals(Toppers.class.getName(), nextStarted().getComponent().getClassName());
        wall.findViewById(R.id.legacy_icon).performClick();
        assertEquals(Legacy.class.getName(), nextStarted().getComponent().getClassName());

        // The first back press only warns with a toast and keeps the screen open; the second
        // finishes it and starts the home screen.
        wall.onBackPressed();
        assertEquals("Please click BACK again to exit", toast());
        assertFalse(wall.isFinishing());
        wall.onBackPressed();
        assertTrue(wall.isFinishing());
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void dashboardWithNoSessionStoredSendsTheUserToSignIn() {
        // No sign-in here, so the session is empty when the dashboard is created.
        Wall wall = Robolectric.buildActivity(Wall.class).setup().get();
        assertTrue(wall.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void examRowStoresItsCategoryAndOpensItsBatches() {
        Wall wall = dashboard();
        idleUntil(() -> rows(wall, R.id.examlist) == 3);
        row(wall, R.id.examlist, 1).findViewById(R.id.examname).performClick();
        // The second exam row stores category "5" before MyBatches starts.
        assertEquals("5", category());
        MyBatches batches = open(MyBatches.class);
        idleUntil(() -> rows(batches, R.id.courselist) == 1);
        assertEquals("Bank PO Weekend : Live Batch", text(row(batches, R.id.courselist, 0), R.id.batchname));
    }

    @Test
    public void batchListIsCategoryFourByDefaultAndEmptyForACategoryWithout() {
        Wall wall = dashboard();
        tab(wall, R.id.navigation_cart);
        MyBatches batches = open(MyBatches.class);
        // Opened from the cart tab with no category chosen, the list shows category four's three
        // batches.
        idleUntil(() -> rows(batches, R.id.courselist) == 3);
        assertEquals("General Studies", text(row(batches, R.id.courselist, 0), R.id.coursename));

        idleUntil(() -> rows(wall, R.id.examlist) == 3);
        row(wall, R.id.examlist, 2).findViewById(R.id.examname).performClick();
        MyBatches none = open(MyBatches.class);
        // An empty answer sets no rows, so the test waits for the answer itself rather than for a
        // row count.
        answered(none.request);
        assertEquals(0, rows(none, R.id.courselist));
    }

    @Test
    public void courseCardOpensDetailUnlessBoughtThenItsContent() {
        // Marked before sign-in, so batch 101 counts as bought from the first list request on.
        StubServer.markBought("1", "101");
        Wall wall = dashboard();
        tab(wall, R.id.navigation_cart);
        MyBatches batches = open(MyBatches.class);
        idleUntil(() -> rows(batches, R.id.courselist) == 3);

        // Row 1 (batch 102) is not bought, so its card opens CourseDetail, and only batch_id is
        // checked.
        row(batches, R.id.courselist, 1).findViewById(R.id.batch_image).performClick();
        assertEquals(CourseDetail.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("102", user().getString("batch_id", null));

        // The bought row opens ContentDetail and first stores the five batch values that the
        // content screen reads.
        row(batches, R.id.courselist, 0).findViewById(R.id.batch_image).performClick();
        assertEquals(ContentDetail.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("101", user().getString("batch_id", null));
        assertEquals("GS Foundation 2027", user().getString("batch_name", null));
        assertEquals("1", user().getString("batch_type", null));
        assertEquals("2099-12-31", user().getString("batch_end_date", null));
        assertEquals("07:30:00", user().getString("batch_start_time", null));
    }

    @Test
    public void demoAndStrategyVideosPlayTheirEmbedPages() {
        Wall wall = dashboard();
        idleUntil(() -> rows(wall, R.id.democlasses) == 2 && rows(wall, R.id.strategy) == 2);
        String[][] cases = {{"democlasses", "dmPolity002"}, {"strategy", "stGsNote002"}};
        for (String[] c : cases) {
            // The list id is looked up by its resource name, so one loop covers both lists; row 1
            // is tapped in each.
            row(wall, wall.getResources().getIdentifier(c[0], "id", wall.getPackageName()), 1).performClick();
            YoutubeVideoDemo video = open(YoutubeVideoDemo.class);
            assertEquals("https://www.youtube.com/embed/" + c[1],
                    shadowOf((WebView) video.findViewById(R.id.video_webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void emptyAnswersLeaveTheDashboardRowsEmpty() {
        Wall wall = dashboard();
        idleUntil(() -> rows(wall, R.id.examlist) == 3);
        // Choosing the exam with no batches stores its category, and the dashboard reopened from
        // the tab then gets empty answers.
        row(wall, R.id.examlist, 2).findViewById(R.id.examname).performClick();
        open(MyBatches.class);
        tab(wall, R.id.dashboard);
        Wall empty = open(Wall.class);
        answered(empty.request);
        // The exam list does not depend on the category, so it still fills with three rows.
        idleUntil(() -> rows(empty, R.id.examlist) == 3);
        for (int list : new int[]{R.id.featuredCourses, R.id.mycourselist, R.id.strategy, R.id.democlasses}) {
            assertEquals(0, rows(empty, list));
        }
        // Empty answers leave the screen open instead of sending the user away.
        assertFalse(empty.isFinishing());
    }
}
