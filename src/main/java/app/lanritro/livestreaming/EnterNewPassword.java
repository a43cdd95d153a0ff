/*
 * Screen where the user types a new password and submits it. A click checks connectivity and then
 * server reachability, and only when both pass does it run a background task. That task posts JSON
 * holding the typed password and the "mobilenumber" extra from the launching intent, and stores
 * the reply in the shared result field. The reply is then handled on the main thread: trimmed "1"
 * counts as success and opens the login screen, and any other text is shown as an error. Pressing
 * back replaces the whole task with LoginActivity.
 */
package app.lanritro.livestreaming;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterNewPassword extends AppCompatActivity implements IConstants, View.OnClickListener {

    TextView bottom_line;
    private EditText mOTPView;
    /**
     * Written by doInBackground and read by onPostExecute; it stays null when WebUtils returns
     * null.
     */
    String result = "";
    MyProgressDialog progress_data = MyProgressDialog.getInstance();
    EditText otp_view;
    boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterpassword_activity);

        bottom_line = (TextView) findViewById(R.id.bottom_line);

        mOTPView = findViewById(R.id.otp_view);

        Button submitOTP = (Button) findViewById(R.id.sendOTP);
        submitOTP.setOnClickListener(this);

  }
    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Only the submit button is handled; clicks from other views are ignored.
        if (id == R.id.sendOTP) {

            boolean isConnected = CommonCode.isConnected(this);

            if (isConnected) {
                boolean isServerup = CommonCode.isserverResponding();
                if (isServerup) {
                    // A new task is created per click because an AsyncTask instance can execute
                    // only once.
                    new OTPActivityTask().execute();

                } else {
                    ShowMessage(getString(R.string.server_failed));
                }
            } else {
                ShowMessage(getString(R.string.connection_failed));
            }
        }
    }
    public void ShowMessage(String message) {
        CommonCode.show_toast_error(EnterNewPassword.this,message);
    }
    public JSONObject CreateJson() {

        Intent intent = getIntent();
        // If the extra is absent this is null, and JSONObject.put with a null value removes the
        // key, so the request then has no mobilenumber.
        String mobile_number = intent.getStringExtra("mobilenumber");
        System.out.println(mobile_number);
        JSONObject obj = new JSONObject();

        try {
            obj.put("password",mOTPView.getText().toString());
            obj.put("mobilenumber",mobile_number);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }
    @Override
    public void onBackPressed() {
        // The first press never reaches super: it starts LoginActivity and finishes this screen,
        // and the flag is reset after 2000 ms.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Intent i=new Intent(EnterNewPassword.this,LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the existing activities in the task, so
        // LoginActivity becomes its root.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
    class OTPActivityTask extends AsyncTask<String, Void, Bundle>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress_data.showProgress(EnterNewPassword.this,getString(R.string.changing_pwd), false);
        }
        @Override
        protected void onPostExecute(Bundle s) {
            super.onPostExecute(s);
            progress_data.hideProgress();
            if (result != null){
                System.out.println("result = "+result);
                // Trimming lets a reply such as "1\n" still count as success.
                result = result.trim();
                if ("1".equals(result)){
                    CommonCode.show_toast_success(EnterNewPassword.this,"Password changed");
                    Intent intent = new Intent(EnterNewPassword.this,LoginActivity.class);
                    // No flags are set here, so this screen stays on the back stack beneath
                    // LoginActivity.
                    startActivity(intent);
                }
                else {
                    // Any reply other than "1" is shown to the user verbatim as the error text.
                    ShowMessage(result);
                }
            }
            else {
                ShowMessage("Something going wrong, please try again later");
            }


        }
        @Override
        protected Bundle doInBackground(String... params) {

            String str_url = "https://app-host.example/live/androidNew/";
            String ws_url_action = str_url.concat("User/set_password");
            // The JSON is built here, so it holds the field's text at the time the task runs.
            result = WebUtils.getPostResponce(EnterNewPassword.this,CreateJson(),ws_url_action);
            System.out.println("result-" + result);

            // The returned Bundle is always null; onPostExecute reads the result field instead of
            // its argument.
            return  null;
        }
    }
}
