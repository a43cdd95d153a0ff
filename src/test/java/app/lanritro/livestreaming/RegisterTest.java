/*
 * Tests registration and OTP activation, the forgotten-password reset and the register form's
 * checks. fill builds RegisterActivity and types all six fields; register submits a valid form for
 * NEW and opens the OTPView it started. StubServer.lastOtp reads the code the server issued for a
 * number, which the tests then type as the user would. OTPView serves both registration and
 * password reset.
 */
package app.lanritro.livestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StubServer;

public class RegisterTest extends AppTest {
    /**
     * Must be unknown to StubServer's data, since a registered number such as 9000000001 is
     * refused with "Mobile number already registered".
     */
    static final String NEW = "9111111111";

    static RegisterActivity fill(String name, String email, String city, String mobile, String password, String confirm) {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(form, R.id.fullname, name);
        type(form, R.id.emailid, email);
        type(form, R.id.city, city);
        type(form, R.id.mobilenumber, mobile);
        type(form, R.id.password, password);
        type(form, R.id.confirmpassword, confirm);
        return form;
    }

    static OTPView register() {
        // All six fields pass the form's checks and the two passwords match, so the request
        // reaches the server.
        fill("Kiran Rao", "kiran@mail.example", "Pune", NEW, "pass9", "pass9").findViewById(R.id.btnSendSMS).performClick();
        return open(OTPView.class);
    }

    /**
     * Gives a code sure to differ from otp: "0000" gives "1111", and any other code, e.g. "4821",
     * gives "0000".
     */
    static String wrong(String otp) {
        return otp.equals("0000") ? "1111" : "0000";
    }

    @Test
    public void registerSendsAnOtpAndOpensTheOtpScreen() {
        OTPView otp = register();
        assertEquals(NEW, otp.getIntent().getStringExtra("mobilenumber"));
        // The stored gid value is checked to mark this OTP screen as part of a registration.
        assertEquals("Registration", user().getString("gid", null));
        // A non-null code shows the server was asked to send one for NEW.
        assertNotNull(StubServer.lastOtp(NEW));
    }

    @Test
    public void onlyTheRightOtpActivatesTheAccount() {
        OTPView otp = register();
        String right = StubServer.lastOtp(NEW);
        type(otp, R.id.otp_view, wrong(right));
        clickForToast(otp, R.id.sendOTP, "Invalid OTP");
        type(otp, R.id.otp_view, right);
        clickForToast(otp, R.id.sendOTP, "Account activated");
        open(LoginActivity.class);

        // The sign-in only reaches Wall if the OTP step activated the account.
        signIn(NEW, "pass9");
        assertEquals(Wall.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReplacedThroughAnOtp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot).performClick();
        ForgetPassword forget = open(ForgetPassword.class);
        type(forget, R.id.mobilenumber, "9000000001");
        forget.findViewById(R.id.btnSendSMS).performClick();
        OTPView otp = open(OTPView.class);
        type(otp, R.id.otp_view, StubServer.lastOtp("9000000001"));
        otp.findViewById(R.id.sendOTP).performClick();
        EnterNewPassword enter = open(EnterNewPassword.class);
        // EnterNewPassword reuses the otp_view id for its new-password field.
        type(enter, R.id.otp_view, "newpass1");
        clickForToast(enter, R.id.sendOTP, "Password changed");
        open(LoginActivity.class);

        // The old password must now be refused, so the reset replaced it rather than adding a
        // second one.
        assertEquals("Invalid Username or Paswword", refusal("9000000001", "secret1"));
        signIn("9000000001", "newpass1");
        assertEquals(Wall.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void formIsCheckedFieldByFieldBeforeAnythingIsSent() {
        // Starts all-empty; each step clicks, expects the message of the first check still
        // failing, then fixes that one field, so the array order is the order the form checks in.
        RegisterActivity form = fill("", "", "", "", "", "");
        String[][] steps = {
                {"Please enter your Name ", "fullname", "Kiran Rao"},
                {"Please enter your Email id ", "emailid", "kiran@"},
                {"Please enter your Valid Email id.", "emailid", "kiran@mail.example"},
                {"Please enter your City ", "city", "Pune"},
                {"Please enter your Mobile Number .", "mobilenumber", NEW},
                {"Please enter your Password .", "password", "pass9"},
                {"Please enter your Confirm Password .", "confirmpassword", "pass8"},
        };
        for (String[] step : steps) {
            clickForToast(form, R.id.btnSendSMS, step[0]);
            // Turns the field name in the step into its R.id value.
            type(form, form.getResources().getIdentifier(step[1], "id", form.getPackageName()), step[2]);
        }
        clickForToast(form, R.id.btnSendSMS, "Password Mismatch!");
        // No OTP was issued, so no step let a request reach the server.
        assertNull(StubServer.lastOtp(NEW));
    }

    @Test
    public void serverRefusesKnownAndUnknownNumbers() {
        RegisterActivity form = fill("Asha", "asha@mail.example", "Pune", "9000000001", "x1", "x1");
        // 9000000001 is already registered in StubServer's data.
        clickForToast(form, R.id.btnSendSMS, "Mobile number already registered");

        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        type(forget, R.id.mobilenumber, "9999999999");
        // 9999999999 is unknown to the server, so no reset code can be sent.
        clickForToast(forget, R.id.btnSendSMS, "Mobile number not registered");
    }
}
