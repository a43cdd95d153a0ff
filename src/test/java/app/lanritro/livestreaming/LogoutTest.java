/*
 * Signs in as seed user 1, logs out from the dashboard's side menu, and checks that the uid and
 * key are gone and sign-in shows again.
 */
package app.lanritro.livestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class LogoutTest extends AppTest {

    @Test
    public void sideMenuLogoutClearsTheSessionAndReturnsToSignIn() {
        signIn("9000000001", "secret1");
        Wall wall = open(Wall.class);
        // The menu item starts Logout, which clears the session once created.
        shadowOf(wall).clickMenuItem(R.id.logout);
        open(Logout.class);
        assertNull(user().getString("uid", null));
        assertNull(user().getString("connection_key", null));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
