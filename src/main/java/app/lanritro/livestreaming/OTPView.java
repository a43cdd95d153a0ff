/*
 * Checks the OTP entered during registration or password reset. Tapping the send button checks
 * connectivity and server reachability, then OTPActivityTask posts the OTP and the mobilenumber
 * extra to User/check_otp. Only the reply "1" counts as success. The next screen then depends on
 * the "gid" value stored in "sq_user"; any other reply shows an invalid-OTP toast.
 */
package app.lanritro.livestreaming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPView extends Activity implements IConstants, View.OnClickListener {
	EditText otp_view;
	TextView bottom_line;
	/**
	 * Set on the worker thread in doInBackground and read in onPostExecute, which AsyncTask runs
	 * afterwards on the main thread.
	 */
	String result = "";
	private EditText mOTPView;
	MyProgressDialog progress_data=MyProgressDialog.getInstance();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otpview_activity);
		bottom_line = (TextView) findViewById(R.id.bottom_line);
		mOTPView = (EditText) findViewById(R.id.otp_view);
		Button send_otp = (Button) findViewById(R.id.sendOTP);
		send_otp.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sendOTP: {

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
		CommonCode.show_toast_error(OTPView.this, msg);
	}

	/**
	 * A null mobilenumber extra makes put drop that key, so the body then carries only the OTP.
	 */
	public JSONObject CreateJson() {
		Intent i_getvalues = getIntent();
		String mobilenumber = i_getvalues.getStringExtra("mobilenumber");
		System.out.println(mobilenumber);
		JSONObject rootobj = new JSONObject();
		try {
			rootobj.put("otp", mOTPView.getText().toString());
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
			progress_data.showProgress(OTPView.this, OTPView.this.getString(R.string.check_otp), false);
		}

		@Override
		protected void onPostExecute(Bundle file_url) {
			super.onPostExecute(file_url);
			progress_data.hideProgress();
			if (result != null) {
				System.out.println("result = " + result);


				result = result.trim();

				// The trimmed reply must equal "1" exactly; anything else, including an empty
				// string, is shown as an invalid OTP.
				if ("1".equals(result)) {
					SharedPreferences prefs = getSharedPreferences("sq_user", Context.MODE_PRIVATE);
					String gid = prefs.getString("gid", null);
					// "gid" must be present in "sq_user", because equals is called on it directly;
					// a value other than the two handled here changes no screen.
					if (gid.equals("Registration")) {
						CommonCode.show_toast_success(OTPView.this, "Account activated");
						Intent intent=new Intent(OTPView.this,LoginActivity.class);
						startActivity(intent);
					}
					else if (gid.equals("ForgetPassword")) {
						Intent intent=new Intent(OTPView.this,EnterNewPassword.class);
						Intent intent1 = getIntent();
						String mobilenumber = intent1.getStringExtra("mobilenumber");
						intent.putExtra("mobilenumber", mobilenumber);
						// For a password reset, the OTP just entered goes to EnterNewPassword as
						// the "password" extra, together with the same mobile number.
						intent.putExtra("password", mOTPView.getText().toString());
						startActivity(intent);
					}
				}
				else {
					OTPView.this.ShowMessage("Invalid OTP");
				}
			} else {
				ShowMessage("Something going wrong, please try again later");
			}
		}

		@Override
		protected Bundle doInBackground(String... args) {
			String url = "https://livestream.example/live/androidNew/";
			url = url.concat("User/check_otp");
			// The body is built here on the worker thread, so CreateJson reads the EditText text
			// from outside the main thread.
			result = WebUtils.getPostResponce(OTPView.this, CreateJson(), url);
			System.out.println("result-" + result);

			return null;
		}
	}

}
