/*
 * Sends the typed mobile number as JSON to the password-reset endpoint on a background task, after
 * checking that the device is online and the server responds. A trimmed reply of 1 stores a marker
 * for the OTP screen and opens it with the number; any other reply text is shown as the error, and
 * a null reply gets a generic message. The progress dialog opens before the request and closes
 * after every outcome.
 */
package app.lanritro.livestreaming;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send an OTP to a registered number, then opens the OTP screen, which leads
 * on to EnterNewPassword.
 */
public class ForgetPassword extends AppCompatActivity implements IConstants, View.OnClickListener {
    EditText mobilenumber;
    Button btnSendSMS;
    /**
     * Written by the background task; onPostExecute works on the same text through its argument.
     */
    String result = "";
    MyProgressDialog progress_data = MyProgressDialog.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpassword_activity);
        mobilenumber = (EditText) findViewById(R.id.mobilenumber);
        btnSendSMS = (Button) findViewById(R.id.btnSendSMS);
        btnSendSMS.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSendSMS) {
            // Checks run in order: no network shows connection_failed, a silent server shows
            // server_failed, and only then does the request start.
            if (CommonCode.isConnected(ForgetPassword.this)) {
                if (CommonCode.isserverResponding()) {
                    new ForgetPasswordTask().execute();
                } else {
                    ShowMessage(getString(R.string.server_failed));
                }
            } else {
                ShowMessage(getString(R.string.connection_failed));
            }
        }
    }

    /**
     * Builds {"mobilenumber": "<typed text>"}; the text is sent as typed, without trimming or
     * checks.
     */
    public JSONObject CreateJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobilenumber", mobilenumber.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    class ForgetPasswordTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_data.showProgress(ForgetPassword.this, getString(R.string.loading_data), false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // getPostResponce blocks and returns null on failure or a non-2xx status, so it runs
            // here off the UI thread.
            result = WebUtils.getPostResponce(ForgetPassword.this, CreateJson(), "https://streaming.example/live/androidNew/" + "User/" + "forget_password");
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Trimming lets a reply such as "1\n" still count as success.
            res = res == null ? null : res.trim();
            if (res == null) {
                ShowMessage("Something going wrong, please try again later");
            } else if ("1".equals(res)) {
                // OTPView reads gid to lead on to EnterNewPassword rather than to sign-in.
                SharedPreferences.Editor editor = getSharedPreferences("sq_user", MODE_PRIVATE).edit();
                editor.putString("gid", "ForgetPassword");
                // commit writes synchronously, so the flag is saved before OTPView starts and
                // reads it.
                editor.commit();
                Intent otpscreen = new Intent(ForgetPassword.this, OTPView.class);
                otpscreen.putExtra("mobilenumber", mobilenumber.getText().toString());
                startActivity(otpscreen);
            } else {
                ShowMessage(res);
            }
            progress_data.hideProgress();
        }
    }

    public void ShowMessage(String msg) {
        CommonCode.show_toast_error(ForgetPassword.this, msg);
    }
}
