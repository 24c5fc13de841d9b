/*
 * Hosts a sign-in screen with three routes: a Facebook login button, an email/password login form,
 * and a registration form, with two tab labels switching which form layout is visible. Each form's
 * submit button first runs its validator, then builds a JSON body and posts it with
 * WebServices.postRequest on a new background thread. The response is handed back to the UI thread
 * through the shared handler. On success the entered credentials are saved to preferences and the
 * user is routed by the dest extra, after which the activity finishes. The lifecycle overrides
 * forward to the Facebook UiLifecycleHelper so its session follows this activity.
 */
package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.WebServices;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity  {
	/**
	 * Created in onCreate with statusCallback; every lifecycle override below forwards to it, so
	 * it must exist before onResume runs.
	 */
	private UiLifecycleHelper uiHelper;
	private LoginButton loginBtn;
	/**
	 * Request code passed with the Google sign-in resolution intent in resolveSignInError.
	 */
	private static final int RC_SIGN_IN = 0;

	private GoogleApiClient mGoogleApiClient;
	/**
	 * Set while a Google resolution intent is outstanding, and cleared again if sending that
	 * intent fails.
	 */
	private boolean mIntentInProgress;
	
	private boolean signedInUser;
	private ConnectionResult mConnectionResult;
	private View view;
    SharedPreferences name,emails,passwords,phone,id,image;
	/**
	 * Created during construction on the UI thread, so runnables posted from the worker threads
	 * run on the main looper, where views and toasts may be touched.
	 */
	private Handler handler = new Handler();
	String emailPattern;
	
	private EditText your_name,your_mail,password_EditText,phone_number;
	
	/**
	 * The Facebook helper calls this on session changes. An opened session goes straight to
	 * MainMenuActivity without finishing this screen, while a closed session is only logged.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (state.isOpened()) {

				Intent secondActivityIntent = new Intent(
						getApplicationContext(),
						MainMenuActivity.class);
				startActivity(secondActivityIntent);
				Toast.makeText(getApplicationContext(), "Successfully logged",
						Toast.LENGTH_LONG).show();
				Log.d("LoginActivity", "Facebook session opened.");
			} else if (state.isClosed()) {
				Log.d("LoginActivity", "Facebook session closed.");
			}
		}
	};
	private ProgressDialog dialog;
	TextView textview_login;
	TextView textview_reg;
	JSONObject responce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// uiHelper.onCreate receives the saved bundle so that a session kept across recreation can
		// be restored and reported through statusCallback.
		uiHelper = new UiLifecycleHelper(this, statusCallback);
		uiHelper.onCreate(savedInstanceState);
		displayActionBar();
		getSupportActionBar().setTitle("Login");
		loginBtn = (LoginButton) findViewById(R.id.fb_signin);
		// Asks Facebook for the email permission in addition to basic profile access.
		loginBtn.setReadPermissions(Arrays.asList("email"));

		final TextView txtusr=(TextView) findViewById(R.id.cheklog);
		// Once the button fetches user info, the cheklog label shows the user's name and opens
		// MyAccountActivity on tap. With no user it reads Signin/Signup and relaunches this same
		// activity.
		loginBtn.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
			@Override
			public void onUserInfoFetched(GraphUser user) {
				if (user != null) {
					((TextView) findViewById(R.id.cheklog))
							.setText(" " + user.getName());
					txtusr.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i=new Intent(getApplicationContext(), MyAccountActivity.class);
							startActivity(i);
						}
					});
				} else {
					((TextView) findViewById(R.id.cheklog)).setText("Signin/Signup");
					txtusr.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i=new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(i);
						}
					});
				}
			}
		});
		/*********************** For normal log in ****************************************/

		email = (EditText) findViewById(R.id.emailloginText);
		password = (EditText) findViewById(R.id.passwordloginText);
		dialog = new ProgressDialog(this);
		dialog.setMessage("Authenticating...");
		dialog.setIndeterminate(true);
		// Cancelable, so back can hide the spinner; the request thread keeps running and its
		// response is still handled.
		dialog.setCancelable(true);
		// DEST chooses where a successful login or registration goes. When the extra is absent,
		// dest stays null and the cart check decides instead.
		if(getIntent().getExtras()!=null)
		{
			dest = getIntent().getExtras().getString("DEST");
		}
		
		Button buttonlogin = (Button) findViewById(R.id.btnSubmit);
		buttonlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// loginAction runs only when every check in doValidation passes; a failure shows
				// an inline error on the first offending field.
				if(doValidation())
					loginAction();

			}
		});
		
		//RegistrationPage start
	
		your_name=(EditText)findViewById(R.id.yourNameText);
		your_mail=(EditText)findViewById(R.id.yourMailText);
		password_EditText=(EditText)findViewById(R.id.passwordText);
		phone_number=(EditText)findViewById(R.id.phoneNumberText);
		
		Button buttonregg=(Button)findViewById(R.id.Regis_conti_btn);
		buttonregg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(doValidationForRegistration())
				registrationAction();
				
			}
		});
	
        
        //RegistrationPage end
		
		textview_login=(TextView)findViewById(R.id.login_Txtvew);
		// The login tab starts selected, so its label starts disabled; the registration label's
		// handler enables it again.
		textview_login.setEnabled(false);
		
		textview_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// textview_reg is assigned below this listener, but a click can only arrive after
				// onCreate returns, so the field is set by then.
				textview_reg.setEnabled(true);
				textview_login.setBackgroundColor(Color.parseColor("#001abb"));
				textview_reg.setBackgroundColor(Color.parseColor("#A19EA9"));
				
				textview_reg.setTextColor(Color.parseColor("#FFFFFF"));
				textview_login.setTextColor(Color.parseColor("#FFFEEF"));
				((LinearLayout)findViewById(R.id.regi_cont_Linlyt)).setVisibility(View.GONE);
				((LinearLayout)findViewById(R.id.login_Linearlyt)).setVisibility(View.VISIBLE);
			}
		});
		textview_reg=(TextView)findViewById(R.id.registration_Txtvew);
		
		textview_reg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textview_login.setEnabled(true);
				((LinearLayout)findViewById(R.id.regi_cont_Linlyt)).setVisibility(View.VISIBLE);
				textview_reg.setBackgroundColor(Color.parseColor("#001abb"));
				textview_login.setBackgroundColor(Color.parseColor("#A19EA9"));
				
				textview_reg.setTextColor(Color.parseColor("#FFFEEF"));
				textview_login.setTextColor(Color.parseColor("#FFFFFF"));
				((LinearLayout)findViewById(R.id.login_Linearlyt)).setVisibility(View.GONE);
				
			}
		});
	}

	/**
	 * Starts the Google Play services resolution flow for a stored failed connection result. It
	 * does nothing when there is no result or the result has no resolution.
	 */
	private void resolveSignInError() {
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent. Return to the
				// default
				// state and attempt to connect to get an updated
				// ConnectionResult.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	private EditText email;
	private EditText password;
	/**
	 * Destination tag read from the launching intent's DEST extra.
	 */
	private String dest;
	
	//login action
	
	protected void loginAction() {
		// The dialog is shown on the UI thread and dismissed in the posted runnable before
		// parsing, so it closes on success and on failure alike.
		dialog.show();
		final JSONObject json = new JSONObject();

		try {
			
			json.put("loginid", email.getText().toString());
			json.put("password", password.getText().toString());
			json.put("appname", "us2gandroidapp");
			// The device token comes from the regId preference and defaults to an empty string
			// when none was saved.
			json.put("app_devicetoken", Utilities.loadPref(this, "regId", ""));
		
			// The network post runs off the main thread; only the handling of the result is posted
			// back through handler.
			final Thread t = new Thread() {
				@Override
				public void run() {
					final String response = WebServices.postRequest("https://iphone.shop.example/AndroidAppLoginService", json,LoginActivity.this);
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							dialog.dismiss();
							try {
								
								// A response that is not a JSON object throws here and reaches the
								// catch, which shows the same failure toast as a rejected login.
								JSONObject resultJson = new JSONObject(response);
								
								// Success needs both keys to be present and loginstatus to equal
								// exactly success; anything else counts as a failed login.
								if (resultJson.has("friendsdetails") && resultJson.has("loginstatus")
										&& resultJson.getString("loginstatus").equals("success")) {
									// The friendsdetails array is stored as its JSON string under
									// Login, next to the entered id and password.
									Utilities.savePref(getApplicationContext(), "Login", resultJson.getJSONArray("friendsdetails").toString());	
									Utilities.savePref(getApplicationContext(), "LoginId", email.getText().toString());
									Utilities.savePref(getApplicationContext(), "Password", password.getText().toString());
									
									Toast.makeText(getApplicationContext(), "Login successful", Toast.LENGTH_LONG)
											.show();
									// Putting the constant first keeps a null dest from throwing.
									// For MyAcct the main menu opens with CLEAR_TOP. Otherwise
									// shipping details opens only when the cart holds items; with
									// an empty cart the activity just finishes and returns to its
									// caller.
									if ("MyAcct".equals(dest)) {
										Intent intent = new Intent(LoginActivity.this, MainMenuActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									} else {
										if(DataStore.getInstance().getCartList().size() > 0){
										Intent intent = new Intent(LoginActivity.this, ShippingDetails_Activity.class);
										startActivity(intent);
										}
									}
									// Runs after either route and removes the login screen from
									// the back stack.
									finish();
								}else{
									
									Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_LONG)
											.show();
								
								}
							}catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_LONG).show();
							}

						}
					});

				};
				
			};

			t.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	//validation for normal login
	private boolean doValidation() {
		// The checks stop at the first failure, so each tap marks only one field. For example, an
		// empty email sets the email error and returns false without the password being checked.
		if (email.getText().length() == 0) {
			email.setError("Please enter email");
		}else if (password.getText().length() == 0) {
			   password.setError("Please enter password");
		  }
		  else if (password.getText().length() < 0 || password.getText().length() > 16) {
			   password.setError("Password should be between 3 - 16 characters");
		  } else {
			
			
			return true;
		}
		return false;
	}
	
	/**
	 * The name is checked first. The email must then match Patterns.EMAIL_ADDRESS before the
	 * password checks run; any address that does not match, an empty one included, gets the
	 * invalid mail Id error. The phone number is never checked.
	 */
	private boolean doValidationForRegistration() {
		if (your_name.getText().length() == 0) {
			 your_name.setError("Please enter your Name");
		} else if (Patterns.EMAIL_ADDRESS.matcher(your_mail.getText()).matches()) 
		{
			if(your_mail.getText().length()==0){
			  your_mail.setError("Please enter your Mail");
			} else if (password_EditText.getText().length() == 0) {
				   password_EditText.setError("Please enter password");
			  }
			  else if (password_EditText.getText().length() < 0 || password_EditText.getText().length() > 16) {
				   password_EditText.setError("Password should be between 3 - 16 characters");
			  } else {
				
				
				return true;
			}
		}
		else {
			your_mail.setError("invalid mail Id");
		}
		return false;
	}


	
	
	/**
	 * Posts the same registration fields as registrationAction, but to a different endpoint and
	 * with the token under androidapp_devicetoken. It accepts only an AppRegistrationResult of New
	 * User Inserted Successfully. On success it stores only the login id, not the password, then
	 * routes as the other flows do. No progress dialog is shown.
	 */
	public void googleLoginAction() {
		final JSONObject json = new JSONObject();

		try {
			
			json.put("name", your_name.getText().toString());
			json.put("email", your_mail.getText().toString());
			json.put("password", password_EditText.getText().toString());
			json.put("phoneno", phone_number.getText().toString());
			json.put("androidapp_devicetoken", Utilities.loadPref(this, "regId", ""));
		
			final Thread t = new Thread() {
				@Override
				public void run() {
					final String response = WebServices.postRequest("https://iphone.shop.example/UserRegistrationFromAppService", json,LoginActivity.this);
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							try {
								
								JSONObject resultJson = new JSONObject(response);
								
								if (resultJson.has("AppRegistrationResult")
										&& resultJson.getString("AppRegistrationResult").equals("New User Inserted Successfully")) {
									Utilities.savePref(getApplicationContext(), "LoginId", your_mail.getText().toString());
									Toast.makeText(getApplicationContext(), "Your email Id ("+your_mail.getText().toString()+") is successfully saved", Toast.LENGTH_LONG)
											.show();
									if ("MyAcct".equals(dest)) {
										Intent intent = new Intent(LoginActivity.this, MainMenuActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									} else {
										if(DataStore.getInstance().getCartList().size() > 0){
										Intent intent = new Intent(LoginActivity.this, ShippingDetails_Activity.class);
										startActivity(intent);
										}
									}
									finish();
								}else{
									
									Toast.makeText(getApplicationContext(), "Invalid Login Details", Toast.LENGTH_LONG)
											.show();
								
								}
							}catch (Exception e) {
								// Parse errors are only printed, so a malformed reply gives the
								// user no feedback.
								e.printStackTrace();
							}

						}
					});

				};
				
			};

			t.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	//reg action

		protected void registrationAction() {
			// Registration body. The device token here comes from Utilities.getDeviceId rather
			// than from the regId preference that loginAction uses.
			JSONObject json = new JSONObject();

			try {
				
				json.put("name", your_name.getText().toString());
				json.put("email", your_mail.getText().toString());
				json.put("password", password_EditText.getText().toString());
				json.put("phoneno", phone_number.getText().toString());
				json.put("appname", "us2gandroidapp");
				json.put("app_devicetoken", Utilities.getDeviceId(this));
			
				final Thread t = new Thread() {
					@Override
					public void run() {
						final String response = WebServices.postRequest("https://iphone.shop.example/AndroidAppRegistrationService", json,LoginActivity.this);
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								try {
									
									JSONObject resultJson = new JSONObject(response);
									// Both the key, which contains a space, and the success
									// message must match exactly; any other reply shows the
									// Invalid Login Details toast.
									if (resultJson.has("Registration result")
											&& resultJson.getString("Registration result").equals("New User Inserted Successfully")) {
										
										
										// Stored under the same LoginId and Password keys that
										// loginAction writes on a successful login.
										Utilities.savePref(getApplicationContext(), "LoginId", your_mail.getText().toString());
										Utilities.savePref(getApplicationContext(), "Password", password_EditText.getText().toString());
										
										Toast.makeText(getApplicationContext(), "Your email Id ("+your_mail.getText().toString()+") is successfully saved", Toast.LENGTH_LONG)
												.show();
										if ("MyAcct".equals(dest)) {
											Intent intent = new Intent(LoginActivity.this, MainMenuActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
										} else {
											if(DataStore.getInstance().getCartList().size() > 0){
											Intent intent = new Intent(LoginActivity.this, ShippingDetails_Activity.class);
											startActivity(intent);
											}
										}
										finish();
									}else{
										
										Toast.makeText(getApplicationContext(), "Invalid Login Details", Toast.LENGTH_LONG)
												.show();
									
									}
								}catch (Exception e) {
									// Exceptions here are only printed and no toast appears,
									// unlike loginAction's failure path.
									e.printStackTrace();
								}

							}
						});

					};
					
				};

				t.start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
	@Override
	public void onResume() {
		super.onResume();
		// Each lifecycle override calls the superclass first, then forwards to uiHelper so the
		// Facebook session tracks this activity's state.
		uiHelper.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		uiHelper.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding lets a Facebook login result reach uiHelper and then statusCallback; results
		// with RC_SIGN_IN get no separate handling here.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
		// Lets uiHelper save its session state into the bundle that onCreate later passes back to
		// it.
		uiHelper.onSaveInstanceState(savedState);
	}

}
