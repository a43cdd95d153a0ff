/*
 * Tests the OTP step of changing a profile's phone number. StubServer issues a code for user 1 and
 * the new number; a wrong code gets "Invalid OTP", and the right one updates the number, opens
 * StudentProfile showing it and stores it as contact_no. The server must then accept a login with
 * the new number and the old password.
 */
package app.lanritro.livestreaming;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StubServer;

public class ProfileTest extends AppTest {

    @Test
    public void otpConfirmsTheNewNumberAndOpensTheProfileShowingIt() throws Exception {
        signedIn();
        String otp = StubServer.issueProfileOtp("1", "9000000009");
        Intent start = new Intent(app(), OTPProfile.class).putExtra("student", "1").putExtra("contact", "9000000001")
                .putExtra("mobilenumber", "9000000009");
        OTPProfile screen = Robolectric.buildActivity(OTPProfile.class, start).setup().get();
        // RegisterTest.wrong returns a code that never equals the issued one, so this attempt is
        // sure to fail.
        type(screen, R.id.otp_view, RegisterTest.wrong(otp));
        clickForToast(screen, R.id.sendOTP, "Invalid OTP");
        type(screen, R.id.otp_view, otp);
        clickForToast(screen, R.id.sendOTP, "Mobile number updated.");
        assertEquals("9000000009", text(open(StudentProfile.class), R.id.profile_mobile));
        assertEquals("9000000009", user().getString("contact_no", null));

        String login = WebUtils.getPostResponce(app(), new JSONObject().put("mobilenumber", "9000000009")
                .put("password", "secret1"), "https://livestream.example/live/androidNew/User/login_user");
        assertEquals("Asha Verma", new JSONObject(login).getString("name"));
    }
}
