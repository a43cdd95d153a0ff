/*
 * Tests LoginActivity: a successful sign-in stores the session in the user preferences and opens
 * Wall, a stored uid skips the form, and failures leave uid unset. The update dialog appears only
 * when the store lists a version different from the app's. refusal(number, password) signs in and
 * returns the message shown for a refused attempt.
 */
package app.lanritro.livestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

public class SignInTest extends AppTest {

    @Test
    public void signInStoresTheSessionAndOpensTheDashboard() {
        signIn("9000000001", "secret1");
        assertEquals(Wall.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", user().getString("uid", null));
        // The stored key must equal the one StubServer now holds as current for user 1.
        assertEquals(StubServer.currentKey("1"), user().getString("connection_key", null));
        assertEquals("Asha Verma", user().getString("first_name", null));
        // The password itself is never kept in the preferences.
        assertFalse(user().contains("userpassword"));
    }

    @Test
    public void signInWhileTheServerIsDownSaysSoAndSendsNothing() {
        // With the server stopped the request fails, and the screen must show its own message
        // instead of a server reason.
        StubServer.stop();
        assertEquals("The server is not responding. Please try again later.", refusal("9000000001", "secret1"));
        assertNull(user().getString("uid", null));
    }

    @Test
    public void signedInUserGoesStraightToTheDashboard() {
        // commit writes at once, so the uid is there when LoginActivity is built on the next line.
        user().edit().putString("uid", "1").commit();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(Wall.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void updateDialogShowsOnlyWhenTheListedVersionDiffers() throws InterruptedException {
        // With StubServer's initial listed version, no dialog is expected.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // finishTasks lets the background version check finish before the dialog is looked for.
        finishTasks();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // No version on the store page must also give no dialog.
        StubServer.setListedVersion(null); // the store has no page to read a version from
        Robolectric.buildActivity(LoginActivity.class).setup();
        finishTasks();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        StubServer.setListedVersion("1.1");
        Robolectric.buildActivity(LoginActivity.class).setup();
        finishTasks();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Version is Available", shadowOf(dialog).getTitle());
        // The positive button opens the Play Store page of this package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=app.lanritro.livestreaming", nextStarted().getDataString());
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() throws InterruptedException {
        // A password of two spaces counts as empty, so both fields get their error and no request
        // is sent.
        LoginActivity login = signIn("", "  ");
        assertEquals("Phone No. / User ID is required!", ((EditText) login.findViewById(R.id.mobile)).getError().toString());
        assertEquals("Password is required!", ((EditText) login.findViewById(R.id.password)).getError().toString());
        finishTasks();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(user().getString("uid", null));
    }

    @Test
    public void refusedSignInsShowTheServersReason() {
        // Each row holds number, password and the server's reason expected on screen.
        String[][] cases = {
                {"9000000001", "wrong", "Invalid Username or Paswword"},
                {"9999999999", "secret1", "Mobile number not registered"},
                {"9000000002", "pending2", "Invalid Login Credentials"},
        };
        for (String[] c : cases) {
            assertEquals(c[2], refusal(c[0], c[1]));
        }
        assertNull(user().getString("uid", null));
    }
}
