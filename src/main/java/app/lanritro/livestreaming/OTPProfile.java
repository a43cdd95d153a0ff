/*
 * Checks the OTP entered to confirm a change to the profile's mobile number. Tapping the send
 * button checks connectivity and server reachability, then OTPActivityTask posts a JSON body from
 * CreateJson. doInBackground stores the raw reply in the shared result field, and onPostExecute
 * reads it on the main thread. A reply of "0" means a wrong OTP. Any other reply must carry a
 * userdata object, whose fields are written to the "sq_user" preferences before StudentProfile
 * opens. Pressing back opens Wall in a new task.
 */
package app.lanritro.livestreaming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPProfile extends HeaderMenu implements IConstants, View.OnClickListener {
    EditText otp_view;
    TextView topheading;
    TextView bottom_line;
    private EditText mOTPView;
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute; AsyncTask orders
     * these, so the read sees the written value.
     */
    String result = "";
    MyProgressDialog progress_data=MyProgressDialog.getInstance();
    boolean doubleBackToExitPressedOnce=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otpprofile_activity);
        topheading = (TextView) findViewById(R.id.topheading);
        bottom_line = (TextView) findViewById(R.id.bottom_line);
        mOTPView = (EditText) findViewById(R.id.otp_view);
        Button otpsend = (Button) findViewById(R.id.sendOTP);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CommonCode.set_bottom_navigation(getResources(), this, this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        otpsend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendOTP: {

                // Device connectivity is checked before server reachability; each failure toasts
                // its own string resource and sends no request.
                if (CommonCode.isConnected(this)) {
                    if (CommonCode.isserverResponding())
                        new OTPActivityTask().execute();
                    else
                        ShowMessage(this.getString(R.string.server_failed));
                } else
                    ShowMessage(this.getString(R.string.connection_failed));
                break;

            }

        }
    }

    public void ShowMessage(String msg) {
        CommonCode.show_toast_error(OTPProfile.this, msg);
    }

    /**
     * Builds the request body with the keys otp, id (from the "student" extra), contact and
     * mobilenumber; org.json's put with a null value drops the key, so a missing extra is omitted
     * rather than sent as null.
     */
    public JSONObject CreateJson() {
        Intent i_getvalues = getIntent();
        String id = i_getvalues.getStringExtra("student");
        String contect = i_getvalues.getStringExtra("contact");
        String mobilenumber = i_getvalues.getStringExtra("mobilenumber");
        System.out.println(mobilenumber);
        JSONObject rootobj = new JSONObject();
        try {
            rootobj.put("otp", mOTPView.getText().toString());
            rootobj.put("id", id);
            rootobj.put("contact", contect);
            rootobj.put("mobilenumber", mobilenumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootobj;
    }

    class OTPActivityTask extends AsyncTask<String, Void, Bundle> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_data.showProgress(OTPProfile.this, OTPProfile.this.getString(R.string.check_otp), false);
        }

        @Override
        protected void onPostExecute(Bundle file_url) {
            super.onPostExecute(file_url);
            progress_data.hideProgress();
            // A null reply from the post is reported as a generic failure and the screen stays
            // open.
            if (result != null) {


                result = result.trim();


                // Only the exact text "0" after trimming means the OTP was rejected; every other
                // reply is treated as a JSON object containing "userdata".
                if ("0".equals(result)) {
                    ShowMessage("Invalid OTP");
                } else {
                    SharedPreferences s = getSharedPreferences("contact", Context.MODE_PRIVATE);
                    String contact = s.getString("contact_no", null);
                    JSONObject result_obj = null;
                    try {
                        // If the reply is not JSON or lacks "userdata", the user sees a toast and
                        // this method returns, so no preferences change and the screen stays open.
                        result_obj = new JSONObject(result).getJSONObject("userdata");

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        ShowMessage("Something going wrong, please try again later");
                        return;
                    }
                    // All getString calls run before the editor is opened, so if any of the seven
                    // fields is missing, the catch below is reached and nothing is written to
                    // "sq_user".
                    ShowMessage("Mobile number updated.");
                    try {
                        String user_id = result_obj.getString("id");
                        String email = result_obj.getString("email");
                        String first_name = result_obj.getString("name");
                        String contact_no = result_obj.getString("mobile");
                        String city = result_obj.getString("city");
                        String connection_key = result_obj.getString("connection_key");
                        String profile = result_obj.getString("profile");
                        System.out.println("Mobile number updated. ".concat(contact_no));
                        SharedPreferences pref = getSharedPreferences("sq_user", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = pref.edit();

                        editor.putString("uemail", email);
                        editor.putString("city", city);
                        editor.putString("first_name", first_name);
                        // SharedPreferences treats putString with null as a remove, so "category"
                        // is deleted while "last_name" is stored as an empty string.
                        editor.putString("last_name", "");
                        editor.putString("contact_no", contact_no);
                        editor.putString("connection_key", connection_key);
                        editor.putString("category", null);
                        editor.putString("profile", profile);
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after the catch as well, so StudentProfile opens even when the user
                    // fields could not be read and stored.
                    Intent intent=new Intent(OTPProfile.this,StudentProfile.class);
                    startActivity(intent);
                    finish();

                }
            } else {
                ShowMessage("Something going wrong, please try again later");
            }
        }

        @Override
        protected Bundle doInBackground(String... args) {
            String url = "https://livestream.example/live/androidNew/";
            url = url.concat("user/check_otp_profile");
            result = WebUtils.getPostResponce(OTPProfile.this, CreateJson(), url);

            // The Bundle result is unused; onPostExecute reads the reply from the result field
            // instead.
            return null;
        }
    }
    @Override
    public void onBackPressed(){
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // The first press sets the flag and leaves for Wall in a fresh task; the handler clears
        // the flag after 2000 ms.
        this.doubleBackToExitPressedOnce = true;
        Intent intent=new Intent(OTPProfile.this,Wall.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

}
