/*
 * Collects sign-up details from a form and sends them to a registration endpoint. Tapping the send
 * button checks the connection, then whether the server responds, then IsValidate;
 * RegistrationTask runs only if all three pass. The task shows a progress dialog and posts the
 * JSON built by CreateJson off the main thread. A trimmed reply of "1" records the flow in shared
 * preferences and opens the OTP screen with the mobile number; any other reply is shown as a
 * toast. Both the back press and the already-have-an-account link lead to LoginActivity.
 */
package app.lanritro.livestreaming;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements IConstants, View.OnClickListener {

    LinearLayout register;
    EditText fullname, emailid, city, mobilenumber, password, confirmpassword;
    MyProgressDialog progress_data = MyProgressDialog.getInstance();
    int error = 0;
    String result = "";
    TextView already_account;
    Button btnSendSMS;
    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    /**
     * Set only after the email has passed the pattern check in IsValidate.
     */
    String email_value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        register = (LinearLayout) findViewById(R.id.register);
        fullname = (EditText) findViewById(R.id.fullname);
        emailid = (EditText) findViewById(R.id.emailid);
        city = (EditText) findViewById(R.id.city);
        mobilenumber = (EditText) findViewById(R.id.mobilenumber);
        password = (EditText) findViewById(R.id.password);
        confirmpassword = (EditText) findViewById(R.id.confirmpassword);

        already_account = (TextView) findViewById(R.id.already_account);

        btnSendSMS = (Button) findViewById(R.id.btnSendSMS);

        // Both views send their taps to onClick, which tells them apart by view id.
        btnSendSMS.setOnClickListener(this);
        already_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.already_account:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;

            case R.id.btnSendSMS:
                error = 0;
                // The checks run in a fixed order (connection, then server, then form), so a form
                // error is shown only when the network and server are reachable.
                if (CommonCode.isConnected(RegisterActivity.this)) {
                    if (CommonCode.isserverResponding()) {
                        if (IsValidate()) {
                            new RegistrationTask().execute();
                        }
                    } else {
                        ShowMessage(getString(R.string.server_failed));
                    }

                } else {
                    ShowMessage(getString(R.string.connection_failed));

                }
                break;


        }

    }

    /**
     * Reads the fields at the moment it is called, which is on the background thread, and does not
     * trim them; the confirm-password field is not sent. If a put throws, the partly filled object
     * is still returned.
     */
    public JSONObject CreateJson() {
        JSONObject obj = new JSONObject();
        try {

            obj.put("fullname", fullname.getText().toString());
            obj.put("emailid", emailid.getText().toString());
            obj.put("city", city.getText().toString());
            obj.put("mobilenumber", mobilenumber.getText().toString());
            obj.put("password", password.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private boolean IsValidate() {

        if (fullname.getText().toString().trim().length() <= 0) {
            ShowMessage("Please enter your Name ");
            return false;
        }

        if (emailid.getText().toString().trim().length() <= 0) {
            ShowMessage("Please enter your Email id ");
            return false;
        } else {

            if (!checkEmail(emailid.getText().toString())) {
                ShowMessage("Please enter your Valid Email id.");
                return false;
            } else {
                email_value = emailid.getText().toString();
            }
        }
        if (city.getText().toString().trim().length() <= 0) {
            ShowMessage("Please enter your City ");
            return false;
        }
        if (mobilenumber.getText().toString().trim().length() <= 0) {
            ShowMessage("Please enter your Mobile Number .");
            return false;
        }
        if (password.getText().toString().trim().length() <= 0) {
            ShowMessage("Please enter your Password .");
            return false;
        }
        if (confirmpassword.getText().toString().trim().length() <= 0) {
            ShowMessage("Please enter your Confirm Password .");
            return false;
        }
        // Compares the two entries exactly, untrimmed and case-sensitive.
        if (!password.getText().toString().equals(confirmpassword.getText().toString())) {
            ShowMessage("Password Mismatch!");
            return false;
        }

        return true;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, so the dialog is shown before the
     * request and hidden after the reply is handled.
     */
    class RegistrationTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_data.showProgress(RegisterActivity.this, getString(R.string.register_check), false);
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Trimming lets a reply such as "1\n" count as success. A null reply means no response
            // body, and it gets the generic message below.
            res = res == null ? null : res.trim();
            if (res != null) {
                System.out.println("result = " + res);
                if ("1".equals(res)) {
                    // Stores "Registration" under gid in the sq_user preferences before the OTP
                    // screen opens.
                    SharedPreferences.Editor editor = getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                    editor.putString("gid", "Registration");
                    editor.commit();
                    Intent otpscreen = new Intent(RegisterActivity.this, OTPView.class);
                    // The number is read again from the field when the reply arrives, not taken
                    // from the JSON that was sent.
                    otpscreen.putExtra("mobilenumber", mobilenumber.getText().toString());
                    startActivity(otpscreen);
                } else {

                    // The server's reply text is shown word for word as the error.
                    ShowMessage(res);
                }
            } else {
                ShowMessage("Something going wrong, please try again later");
            }

            // Runs on every path, so the dialog never stays open after a reply.
            progress_data.hideProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            result = WebUtils.getPostResponce(RegisterActivity.this, CreateJson(), "https://streaming.example/live/androidNew/" + "User/" + "register_user");
            System.out.println("result-" + result);
            return result;
        }
    }

    public void ShowMessage(String msg) {
        CommonCode.show_toast_error(RegisterActivity.this, msg);
    }

    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    boolean doubleBackToExitPressedOnce = false;

    /**
     * The first press sets the flag, opens LoginActivity as the only screen of a new task and
     * finishes this activity. A second press within 2000 ms, before the flag is cleared, falls
     * through to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }
}
