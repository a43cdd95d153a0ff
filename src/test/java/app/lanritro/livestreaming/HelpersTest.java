/*
 * Checks the text, date and spinner helpers that the screens use, on bare views or on activities
 * created with new rather than through the app. The text view cut to three lines with a clickable
 * ".. See More" that expands it is checked, together with date, time and week counts for normal,
 * empty and unparseable input.
 */
package app.lanritro.livestreaming;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpersTest extends AppTest {

    @Test
    public void longTextIsCutToThreeLinesAndExpandsAndDatesAndSpinnerItemsShow() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TextView tv = new TextView(a);
        a.setContentView(tv);
        String full = "Lesson 1: Harappan towns.\nLesson 2: Vedic age.\nLesson 3: the Mauryan empire.\nLesson 4: the Guptas.\nLesson 5: the Cholas.";
        tv.setText(full);
        ContentDetail.makeTextViewResizable(tv, 3, ".. See More", true);
        // The cut is applied from work posted to the looper, so 100 ms is run before reading the
        // text.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        String cut = tv.getText().toString();
        // Newlines become spaces, and the third line is cut short so that the suffix fits.
        assertEquals("Lesson 1: Harappan towns. Lesson 2: Vedic age. Lesson 3: the Maurya .. See More", cut);
        ((Spanned) tv.getText()).getSpans(0, cut.length(), ClickableSpan.class)[0].onClick(tv);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(full.replace('\n', ' ') + " See Less", tv.getText().toString());
        TextView first = new TextView(a);
        a.setContentView(first);
        first.setText("Hi\nthere");
        // A limit of 0 leaves only the suffix after trimming.
        ContentDetail.makeTextViewResizable(first, 0, ".. See More", true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(".. See More", first.getText().toString().trim());

        ContentDetail cd = new ContentDetail();
        // 18:00 becomes 06:00 PM, and 1 to 22 July is 21 days, or 3 weeks.
        assertEquals("Jul 03|06:00 PM|3", cd.change_date_format("2026-07-03") + "|" + cd.change_time_format("18:00:00")
                + "|" + cd.getNoOfWeek("2026-07-01", "2026-07-22"));

        CustomSpinnerAdapter spinner = new CustomSpinnerAdapter(a, Arrays.asList("Civil Services", "Banking"));
        // The closed spinner shows the drop arrow; the rows of the open list hide it.
        View shown = spinner.getView(1, null, new FrameLayout(a)), listed = spinner.getDropDownView(0, null, new FrameLayout(a));
        assertEquals("Banking", text(shown, R.id.cart_category));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.drop_arroaw).getVisibility());
        assertEquals("Civil Services", text(listed, R.id.cart_category));
        assertEquals(View.INVISIBLE, listed.findViewById(R.id.drop_arroaw).getVisibility());
    }

    @Test
    public void dateAndTimeFormats() {
        CourseDetail course = new CourseDetail();
        assertEquals("01 - Jul - 2026", course.change_date_format("2026-07-01"));
        // Input that is not a date comes back unchanged.
        assertEquals("soon", course.change_date_format("soon"));
        ContentDetailScheduleDataAdapter schedule = new ContentDetailScheduleDataAdapter(app());
        assertEquals("03|Dec|Dec 03", schedule.change_date_format("2026-12-03 10:00:00", "day") + "|"
                + schedule.change_date_format("2026-12-03", "month") + "|" + schedule.change_date_format("2026-12-03", ""));
        // Empty input gives an empty string rather than failing.
        assertEquals("", schedule.change_date_format("", "day"));
        ContentDetail cd = new ContentDetail();
        // Noon stays 12 PM and midnight becomes 12 AM.
        assertEquals("12:30 PM|12:15 AM", cd.change_time_format("12:30:00") + "|" + cd.change_time_format("00:15:00"));
        // Six days round down to 0 weeks, and an end date that cannot be parsed gives 0.
        assertEquals("0|0", cd.getNoOfWeek("2026-07-01", "2026-07-07") + "|" + cd.getNoOfWeek("2026-07-01", "July"));
    }
}
