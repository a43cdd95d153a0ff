/*
 * Signs a user in against a web endpoint and stores the returned profile in the "sq_user"
 * preferences, whose "uid" entry also marks a session as active. If a uid other than "0" is
 * stored, onCreate goes straight to Wall. Otherwise it wires the click handler and, when the
 * network and server checks pass, starts a background comparison of the installed version name
 * with one scraped from the store page. The sign-in button validates both fields and runs
 * UserLoginTask. That task builds its body with CreateJson and posts it off the main thread. On a
 * JSON object reply it saves the session and opens Wall; any other reply becomes a toast.
 */
package app.lanritro.livestreaming;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Display SignIn Interface For User
 */

public class LoginActivity extends AppCompatActivity implements IConstants, View.OnClickListener {
    private TextView forget;
    private TextView register;
    private Button mEmailSignInButton;
    private EditText mMobileView;
    private EditText mPasswordView;
    /**
     * Shared singleton dialog. The instance shown in onPreExecute is hidden at the end of
     * onPostExecute.
     */
    MyProgressDialog progress_data = MyProgressDialog.getInstance();
    /**
     * Reset to 0 on each sign-in press and set to 1 by any empty field, so both fields are checked
     * and flagged before the code decides whether to submit.
     */
    int error = 0;
    /**
     * Holds the latest raw reply, written from the background thread. onPostExecute uses its own
     * parameter instead.
     */
    String result = "";
    String currentVersion, newVersion;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        SharedPreferences preferences = getSharedPreferences("sq_user", MODE_PRIVATE);
        // A missing uid reads as "0", the same value as logged out, so a fresh install shows the
        // form.
        String suid = preferences.getString("uid", "0");
        System.out.println(suid + "suid");

//Check if user is already logged in
        if (!suid.equals("0")) {
            startActivity(new Intent(LoginActivity.this, Wall.class));
            finish();
            // Without this return, the rest of onCreate would still look up views and start the
            // version check on an activity that is finishing.
            return;
        }

        forget = (TextView) findViewById(R.id.forgot);
        register = (TextView) findViewById(R.id.register);
        mMobileView = (EditText) findViewById(R.id.mobile);
        mPasswordView = (EditText) findViewById(R.id.password);
        mEmailSignInButton = (Button) findViewById(R.id.sign_in_button);
        forget.setOnClickListener(this);
        register.setOnClickListener(this);
        mEmailSignInButton.setOnClickListener(this);
        // The version check only runs when both checks pass. A failure just shows a toast, and the
        // form stays usable.
        if (CommonCode.isConnected(LoginActivity.this)) {
            if (CommonCode.isserverResponding()) {
                new FetchAppVersionFromGooglePlayStore().execute();

            } else {
                ShowMessage(getString(R.string.server_failed));
            }
        } else {
            ShowMessage(getString(R.string.connection_failed));
        }

    }


    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.forgot:
                Intent fintent = new Intent(LoginActivity.this, ForgetPassword.class);
                startActivity(fintent);
                break;
            case R.id.register:
                Intent rintent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(rintent);
                break;
            case R.id.sign_in_button:
                // Cleared first so that a failure from an earlier press does not block this one.
                error = 0;
                if (CommonCode.isConnected(LoginActivity.this)) {
                    if (CommonCode.isserverResponding()) {
                        // Input is trimmed only for the emptiness test; CreateJson sends the raw
                        // text, spaces included.
                        if (mMobileView.getText().toString().trim().length() == 0) {
                            mMobileView.setError("Phone No. / User ID is required!");
                            error = 1;
                        }

                        if (mPasswordView.getText().toString().trim().length() == 0) {
                            mPasswordView.setError("Password is required!");
                            error = 1;
                        }
                        if (error == 0) {
                            new UserLoginTask().execute();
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

    public void ShowMessage(String message) {
        CommonCode.show_toast_error(LoginActivity.this, message);
    }


    /**
     * Runs the login POST on a background thread. onPreExecute and onPostExecute run on the main
     * thread, so they can touch the dialog and the views.
     */
    public class UserLoginTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progress_data.showProgress(LoginActivity.this, getString(R.string.login_check), false);
        }

        protected String doInBackground(String... urls) {
            result = WebUtils.getPostResponce(LoginActivity.this, CreateJson(),
                    "https://lessons.example/live/androidNew/".concat("User/login_user"));
            return result;
        }

        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);

            // After trimming, replies are matched in order. A null reply, "0" and three fixed
            // error texts each become a toast. Anything else is parsed as a JSON object.
            if (result1 == null) {
                ShowMessage("Something going wrong, please try again later");
            } else if (result1.trim().equals("0")) {
                ShowMessage("Mobile number not registered");
            } else if (result1.trim().equals("Invalid Login Credentials")) {
                ShowMessage(result1);
            } else if (result1.trim().equals("Invalid Username or Paswword")) {
                ShowMessage(result1);
            } else if (result1.trim().equals("Username or Paswword can't be empty")) {
                ShowMessage(result1);
            } else {
                JSONObject obj = null;
                try {
                    // A reply that is not a JSON object hides the dialog here and returns early,
                    // because the hide at the end of the method is then skipped.
                    obj = new JSONObject(result1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowMessage("Something going wrong, please try again later");
                    progress_data.hideProgress();
                    return;
                }
                try {
                    // getString throws when a key is absent. A reply missing any of these keys
                    // therefore stores nothing and stays on this screen; the catch only logs, and
                    // the dialog is still hidden below.
                    String uid = obj.getString("id");
                    String email = obj.getString("email");
                    String userpassword = obj.getString("userpassword");
                    String f_name = obj.getString("name");
                    String l_name = "";
                    String c_no = obj.getString("mobile");
                    String city = obj.getString("city");
                    String center_id = obj.getString("center_id");
                    String c_key = obj.getString("connection_key");
                    String profilepic = obj.getString("profile");


                    SharedPreferences.Editor editor = getSharedPreferences("sq_user", MODE_PRIVATE).edit();

                    editor.putString("uemail", email);
                    editor.putString("uid", uid);
                    editor.putString("city", city);
                    editor.putString("first_name", f_name);
                    editor.putString("last_name", l_name);
                    editor.putString("contact_no", c_no);
                    // gid is reset to "0" on each login. putString with null removes the category
                    // key, so values from an earlier session do not carry over.
                    editor.putString("gid", "0");
                    editor.putString("connection_key", c_key);
                    editor.putString("category", null);
                    editor.putString("profile",profilepic);
                    editor.putString("center_id",center_id);


                    // commit writes synchronously, so Wall can read the new uid and connection key
                    // as soon as it starts.
                    editor.commit();

                    Intent intent = new Intent(LoginActivity.this, Wall.class);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            progress_data.hideProgress();
        }
    }
    /**
     * Builds the login body from the current field text. A JSONException from put is only logged,
     * so the fields after the failing one are left out.
     */
    public JSONObject CreateJson() {
        String mobile = mMobileView.getText().toString();
        String password = mPasswordView.getText().toString();
        System.out.println(mobile);
        JSONObject obj = new JSONObject();
        try {
            obj.put("api_key", "YOUR_API_KEY");
            obj.put("mobilenumber", mobile);
            obj.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * Scrapes the store page off the main thread. It returns both versions joined as
     * "online,installed", where either side may be the text "null".
     */
    class FetchAppVersionFromGooglePlayStore extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String online_version = null;
            String url = "https://play.google.com/store/apps/details?id=app.lanritro.livestreaming&hl=en";
            try {
                Document document = Jsoup.connect(url)
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                // Only the first element matching this CSS path is read. No match, or an
                // IOException, leaves online_version null.
                Elements mElements = document.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                if (mElements.size() > 0) {
                    online_version = mElements.first().ownText();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            String installedVersion = null;
            try {
                int version = 0;
                PackageInfo packageInfo = null;
                try {
                    // If the package lookup fails, packageInfo stays null and the next line
                    // throws. The outer catch then leaves installedVersion null.
                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                version = packageInfo.versionCode;
                installedVersion = packageInfo.versionName;
                Log.i("updated version code", String.valueOf(version) + "  " + installedVersion);
            } catch (Exception e) {
                e.getStackTrace();
            }
            // String concatenation turns a null into the text "null", so a missing value still
            // produces a joined string rather than an exception.
            return online_version + "," + installedVersion;
        }

        @Override
        protected void onPostExecute(String data) {
            Log.i("updated code 123", data);
            // The split pattern also removes spaces around the comma. For example, "1.2,1.1" gives
            // online "1.2" and installed "1.1"; these differ, so the update dialog is shown.
            String[] mstring = data.split("\\s*,\\s*");
            final String onlineVersion = mstring[0];
            final String installedVersion = mstring[1];
            Log.d("new Version", onlineVersion);
            // A store version that could not be read arrives as the text "null": no dialog then.
            if (!onlineVersion.equals("null") && !installedVersion.equals(onlineVersion)) {
                // The comparison is plain string equality, so any difference opens the dialog,
                // even when the store version is the older one.
                String packageName = getApplicationContext().getPackageName();
                UpdateMeeDialog updateMeeDialog = new UpdateMeeDialog();
                updateMeeDialog.showUpdateDialog(LoginActivity.this, packageName);
            }
        }
    }

    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {


                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {


                        if (ele.siblingElements() != null) {
                            Elements sibElements = ele.siblingElements();
                            for (Element sibElement : sibElements) {
                                newVersion = sibElement.text();

                            }

                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }


        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                if (!onlineVersion.equals(currentVersion)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                    alertDialog.setTitle("New Version is Available");
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setMessage("The version of app that you are using is obsolete now,this version will not work anymore.Please uninstall and reinstall the new version from Google Play Store");


                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Uninstall", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException exception) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        }
                    });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


                    alertDialog.show();
                }
            }
            SharedPreferences.Editor editor = getSharedPreferences("sq_user", MODE_PRIVATE).edit();
            editor.putString("currentVersion", currentVersion);
            editor.commit();
            Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
        }

    }
}
