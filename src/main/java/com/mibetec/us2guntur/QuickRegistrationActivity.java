/*
 * Collects a name, email, password and phone number, checks them locally, then posts them with a
 * device id as JSON to a registration service on a background thread. The reply is parsed back on
 * the UI thread through the handler. Only an exact success message stores the email as the
 * "LoginId" preference and moves on to shipping details; any other outcome shows a toast.
 */
package com.mibetec.us2guntur;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mibetec.us2guntur.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickRegistrationActivity extends BaseActivity 
{
	
	private Handler handler = new Handler();
	SharedPreferences name;
	String email;
	private SharedPreferences userid;
	SharedPreferences id,image,emails,passwords,phone;	
	JSONObject responce;
	
	EditText your_name,your_mail,phone_number,password_EditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_registration);
		displayActionBar();
		
		// ui binding 
		your_name = (EditText)findViewById(R.id.yourNameText);
		your_mail = (EditText)findViewById(R.id.yourMailText);
		password_EditText = (EditText)findViewById(R.id.passwordText);
		phone_number = (EditText)findViewById(R.id.phoneNumberText);
		
		Button Regis_Conti_Btn = (Button)findViewById(R.id.Regis_conti_btn);
		Regis_Conti_Btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Registration starts only when doValidation passes; otherwise that method has
				// already marked the failing field with an error.
				if(doValidation())
				{
					registrationAction();
				}
			}
		});
	}
	
	protected void registrationAction() 
	{
		// Built on the UI thread, where the EditText values are read; the worker thread only sends
		// it.
		final JSONObject json = new JSONObject();
		try
		{
			json.put("name", your_name.getText().toString());
			json.put("email", your_mail.getText().toString());
			json.put("password", password_EditText.getText().toString());
			json.put("phoneno", phone_number.getText().toString());
			// The "iphoneapp_devicetoken" key carries the value from Utilities.getDeviceId.
			json.put("iphoneapp_devicetoken",Utilities.getDeviceId(this));
			
			Thread ty = new Thread() 
			{
				public void run() 
				{
					final String  response = WebServices.postRequest("https://mobile.store.example/AndroidAppRegistrationService",
							json, QuickRegistrationActivity.this);
					// The raw response goes to the UI thread unchanged; a response that does not
					// parse as JSON ends in the catch below with the same toast.
					QuickRegistrationActivity.this.handler.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							try 
							{
								JSONObject resultJson = new JSONObject(response);
								// Success needs the key to be present and its value to match
								// exactly; any other message shows the toast.
								if (!resultJson.has("Registration result")
										|| !resultJson.getString("Registration result").equals("New User Inserted Successfully"))
								{
									Toast.makeText(getApplicationContext(), "Invalid Login Details", Toast.LENGTH_LONG).show();
								}
								else
								{
									// RemainderServiceActivity later reads "LoginId" to identify
									// the user.
									Utilities.savePref(getApplicationContext(), "LoginId", your_mail.getText().toString());
									Toast.makeText(getApplicationContext(), "Your email Id (" + your_mail.getText().toString() + ") is successfully saved", Toast.LENGTH_LONG).show();
									Intent intent = new Intent(getApplicationContext(), ShippingDetails_Activity.class);
									startActivity(intent);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Invalid Login Details", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			};
			ty.start();
		}
		catch (JSONException e)
		{
			// A failed put lands here before the thread is created, so no request is sent.
			e.printStackTrace();
		}
		
	}
	
	String emailPattern;

	/**
	 * Checks the fields in order and stops at the first failure, marking only that field; valid is
	 * set only in the password-length branch, so true means every earlier check passed.
	 */
	private boolean doValidation() 
	{
		boolean valid = false;
		// name validation
		if(your_name.getText().length() == 0)
		{
			your_name.setError("Please enter your Name");
		}
		else
		{
			// mail validation
			if (your_mail.getText().length() == 0)
			{
				your_mail.setError("Please enter your Mail");
			} 
			else if (!Patterns.EMAIL_ADDRESS.matcher(your_mail.getText()).matches())
			{
				your_mail.setError("invalid mail Id");
			}
			// password validation
			else if (password_EditText.getText().length() == 0) 
			{
				password_EditText.setError("Please enter password");
			 } 
			else if (password_EditText.getText().length() >= 3&& password_EditText.getText().length() <= 16) 
			{
				valid = true; 
			} 
			else 
			{
				password_EditText.setError("Password should be between 3 - 16 characters");
			}
		}
		return valid;
	}

}
