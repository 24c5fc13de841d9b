/*
 * Lets the signed-in user change their password. onCreate shows the stored login id. The button
 * first requires the new and confirm fields to match, then requires doValidation to pass, before
 * changePasswordAction posts the request on a worker thread. The reply is handled on the main
 * thread: on the success string the new password is saved to preferences, and other known result
 * strings map to toasts.
 */
package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.us2guntur.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

	TextView loginId_TextView;
	TextView oldpwd_TextView;
	TextView pwd_TextView;
	TextView cnfmpwd_TextView;
	private Handler handler = new Handler();

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		getSupportActionBar().setTitle("Change Password");
		displayActionBar();
		dialog = new ProgressDialog(this);
		dialog.setMessage("Authenticating...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		loginId_TextView = (TextView) findViewById(R.id.loginId_text);
		loginId_TextView.setText(Utilities.loadPref(getApplicationContext(), "LoginId", ""));
		
		
		oldpwd_TextView = (TextView) findViewById(R.id.oldpwd_text);
		pwd_TextView = (TextView) findViewById(R.id.pwd_text);
		cnfmpwd_TextView= (TextView) findViewById(R.id.cnfmpwd_text);

		Button Regis_conti_Button = (Button) findViewById(R.id.change_pwd_btn);

		Regis_conti_Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The match check runs first, so doValidation's per-field errors appear only once
				// both new-password fields agree.
				if (!pwd_TextView.getText().toString()
						.equals(cnfmpwd_TextView.getText().toString())) {

					pwd_TextView.setError("These Passwords Don't Match !");
				} else if (doValidation()) {
					changePasswordAction();
				}

			}
		});
	}

	protected void changePasswordAction() {

		// Shown before the request and dismissed on the reply whatever its outcome.
		dialog.show();
		try {
			JSONObject jsonReq = new JSONObject();
			jsonReq.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
			// Sends the stored password, which doValidation has already required the typed old
			// password to equal.
			jsonReq.put("oldpassword", Utilities.loadPref(getApplicationContext(), "Password", ""));
			jsonReq.put("New_Pwd", pwd_TextView.getText());
			jsonReq.put("iphoneapp_devicetoken", Utilities.getDeviceId(this));

			new Thread() {
				@Override
				public void run() {

					final String response = WebServices.postRequest(
						
							"https://iphone.shop.example/ChangePasswordService",
							jsonReq, ChangePasswordActivity.this);

					handler.post(new Runnable() {
						@Override
						public void run() {

							dialog.dismiss();
							try {

								// A null or malformed reply throws here and lands in the catch,
								// which reports "Password not updated".
								JSONObject resultJson = new JSONObject(
										response);

								// Each known result string is checked on its own; a reply with any
								// other value shows no message.
								if (resultJson.has("passwordchangeresult") &&(resultJson.getString("passwordchangeresult").equals("password updated successfully"))) {
									// Keeps the stored password in step, so the next doValidation
									// compares the old-password field against the new value.
									Utilities.savePref(getApplicationContext(), "Password", pwd_TextView.getText().toString());
									Toast.makeText(getApplicationContext(),
											"Password updated successfully",
											Toast.LENGTH_LONG).show();
								}
								if (resultJson.has("passwordchangeresult") &&(resultJson.getString("passwordchangeresult").equals("login id does not exist"))) {
									Toast.makeText(getApplicationContext(),
											"Login id does not exist",
											Toast.LENGTH_LONG).show();
								} 
								if (resultJson.has("passwordchangeresult") &&(resultJson.getString("passwordchangeresult").equals("oldpassword is wrong"))) {
									Toast.makeText(getApplicationContext(),
											"Old Password is wrong",
											Toast.LENGTH_LONG).show();
								} 
								if (resultJson.has("passwordchangeresult") &&(resultJson.getString("passwordchangeresult").equals("password not updated"))) {
									Toast.makeText(getApplicationContext(),
											"Password not updated",
											Toast.LENGTH_LONG).show();
								} 
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Password not updated", Toast.LENGTH_LONG).show();
							}
						}
					});

				}
			}.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the old password is non-empty and equals the stored one, and both new
	 * and confirm fields hold 1 to 16 characters. It sets an error on the first field that fails
	 * and stops there; for example, a correct old password with new "abc" and an empty confirm
	 * field marks confirm and returns false.
	 */
	private boolean doValidation() {

		boolean valid = false;

		if (oldpwd_TextView.getText().length() == 0) {
			oldpwd_TextView.setError("Enter old password");
		}else if (!oldpwd_TextView.getText().toString().equals(Utilities.loadPref(getApplicationContext(), "Password", "")))	{
			
			oldpwd_TextView.setError("Please enter correct old password");
		}else{
		
			if (pwd_TextView.getText().length() == 0) {
			pwd_TextView.setError("Enter new password");
			} else if (pwd_TextView.getText().length() >= 0
					&& pwd_TextView.getText().length() <= 16) {
				if (cnfmpwd_TextView.getText().length() == 0) {
					cnfmpwd_TextView
							.setError("Enter new password  for conformation");
				} else if (cnfmpwd_TextView.getText().length() >= 0
						&& cnfmpwd_TextView.getText().length() <= 16) {
					valid = true;
				} else {
					// Reached only when the confirm text is longer than 16 characters.
					cnfmpwd_TextView
							.setError("Password should be between 3 - 16 characters");
				}
			} else {
				pwd_TextView
						.setError("Password should be between 3 - 16 characters");
			}
		}
		return valid;
	}

}
