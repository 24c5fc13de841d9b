/*
 * Shows a form for adding a friend's shipping contact, fills the relation, state and city spinners
 * from data fetched in the background, and posts the form as JSON. onCreate shows the shared
 * progress dialog and starts DownloadJSON1, whose onPostExecute dismisses it and fills the
 * spinners; the spinner listeners store each pick in selectedRelation, selectedState and
 * selectedCity. The button runs doValidation and then addFriendServiceCall, which posts on a
 * worker thread and returns to the main thread through handler to clear the form and show the
 * result. The dialog is shown again on each submit and dismissed when its response arrives.
 */
package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.us2guntur.models.ShipTimings;
import com.mibetec.us2guntur.models.ShippingDetails;
import com.mibetec.us2guntur.models.WebServices;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity {

	/**
	 * Built while the activity is constructed on the main thread, so runnables posted to it from
	 * worker threads run on the UI thread and may touch views.
	 */
	private Handler handler = new Handler();
	TextView nameAddFrnd_TextView, addressAddFrnd_TextView,
			zipCodeAddFrnd_TextView, cityAddFrnd_TextView,
			relationAddFrnd_TextView, phoneNumberAddFrnd_TextView,
			stateAddFrnd_TextView;
	Spinner relationAddFrnd_Spinner, cityAddFrnd_Spinner,
			stateAddFrnd_Spinner;
	private ShippingDetails shipping;
	/**
	 * Set only by the spinner listeners, so each stays null until its spinner has been filled and
	 * has reported a selection.
	 */
	String selectedRelation,selectedState,selectedCity;
	private ProgressDialog dialog;
	private ShipTimings shipTimings;
	/**
	 * Maps a city name to its charge text; a later entry with the same city name overwrites the
	 * earlier one.
	 */
	public HashMap<String, String> charges;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friends);
		dialog = new ProgressDialog(AddFriendActivity.this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		// Cancelable so the user can dismiss the loading dialog if the requests hang.
		dialog.setCancelable(true);
		dialog.show();
		displayActionBar();
		getSupportActionBar().setTitle("Add Friend");
		nameAddFrnd_TextView = (TextView) findViewById(R.id.name_AddFrnd_Text);
		addressAddFrnd_TextView = (TextView) findViewById(R.id.address_AddFrnd_Text);
		cityAddFrnd_Spinner = (Spinner) findViewById(R.id.city_AddFrnd_spr);
		zipCodeAddFrnd_TextView = (TextView) findViewById(R.id.zipcode_AddFrnd_Text);
		phoneNumberAddFrnd_TextView = (TextView) findViewById(R.id.phn_AddFrnd_Text);
		relationAddFrnd_Spinner = (Spinner) findViewById(R.id.relation_AddFrnd_spr);
		stateAddFrnd_Spinner = (Spinner) findViewById(R.id.state_AddFrnd_spr);

		
		// Started only after the views are looked up, because onPostExecute fills these spinners.
		final DownloadJSON1 d1 = new DownloadJSON1();
		d1.execute();
		Button addFriendService_Button = (Button) findViewById(R.id.add_friend_Btn);
		addFriendService_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (doValidation()) {
					addFriendServiceCall();
				}
			}
		});
	}

	private void addFriendServiceCall() {
		dialog.show();
		final JSONObject json = new JSONObject();
		try {
			// Sends an empty string as the login id when no LoginId preference is stored.
			json.put("loginid", Utilities.loadPref(getApplicationContext(),
					"LoginId", ""));
			json.put("name", (nameAddFrnd_TextView).getText().toString());
			json.put("address", (addressAddFrnd_TextView).getText().toString());
			json.put("city", selectedCity);
			json.put("state", (selectedState));
			json.put("zipcode", (zipCodeAddFrnd_TextView).getText().toString());
			json.put("phoneno", (phoneNumberAddFrnd_TextView).getText()
					.toString());
			json.put("relation", (selectedRelation));

			// The network call runs off the main thread; only the handler-posted block touches the
			// dialog and views.
			Thread thread = new Thread() {
				@Override
				public void run() {
					final String response = WebServices.postRequest(
							"https://iphone.shop.example/AddFriendService", json,
							AddFriendActivity.this);
					handler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
							try {
								// Any parse failure goes to the catch below, so no toast is shown
								// in that case.
								JSONObject resultJson = new JSONObject(response);
								// Success needs this exact text; a missing key or any other
								// message gives the failure toast.
								if (resultJson.has("insertfriendresult")
										&& resultJson
												.getString("insertfriendresult")
												.equals("Friend Details Inserted Successfully")) {
									// Only the text fields are cleared; the spinners keep their
									// selections for the next entry.
									nameAddFrnd_TextView.setText("");
									addressAddFrnd_TextView.setText("");
									zipCodeAddFrnd_TextView.setText("");
									phoneNumberAddFrnd_TextView.setText("");
									
									Toast.makeText(getApplicationContext(),
											"Friend Details Inserted Successfully",
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(
											getApplicationContext(),
											"Friend Details Not Inserted,Please try with another Name",
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			};
			thread.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private boolean doValidation() {
		// Checks run in order with else-if, so one tap flags at most one field; with name and zip
		// code both empty, only name gets an error. The spinner values are not checked.
		boolean v = true;

		if (nameAddFrnd_TextView.getText().length() == 0) {
			nameAddFrnd_TextView.setError("Please enter Name");
			v = false;
		} else if (addressAddFrnd_TextView.getText().length() == 0) {
			addressAddFrnd_TextView.setError("Please enter Address");
			v = false;
		}

		else if (zipCodeAddFrnd_TextView.getText().length() == 0) {
			zipCodeAddFrnd_TextView.setError("Please enter Zip Code");
			v = false;
		} 
		else if (phoneNumberAddFrnd_TextView.getText().length() == 0) {
			phoneNumberAddFrnd_TextView.setError("Please enter Phone Number");
			v = false;
		}
		return v;
	}
	
	/**
	 * Runs three GET requests one after another inside a single try, so a failure skips every
	 * later step while fields already set stay set. If the timings request fails, shipping is set
	 * and the spinners are still filled, but charges stays null.
	 */
	class DownloadJSON1 extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {

				String response = WebServices.getRequest("https://iphone.shop.example/ShippingDetailsList",AddFriendActivity.this);
				
				JSONObject respObject = new JSONObject(response);

				// shipping is the value onPostExecute checks to decide whether loading worked.
				shipping = new ShippingDetails(respObject);

				String response1 = WebServices.getRequest("https://iphone.shop.example/ShipTimingsService",AddFriendActivity.this);
				JSONObject timingsObject = new JSONObject(response1);

				shipTimings = new ShipTimings(timingsObject);

				String response2 = WebServices.getRequest(
						"https://iphone.shop.example/ShippingChargesService",AddFriendActivity.this);

				JSONObject object = new JSONObject(response2);
				// optJSONArray gives null when the key is missing; the length call below then
				// throws, the catch takes it, and charges stays an empty map.
				JSONArray jsonArray = object.optJSONArray("shippingcharges");

				charges = new HashMap<String, String>();

				for (int i = 0; i < jsonArray.length(); i++) {

					charges.put(jsonArray.getJSONObject(i)
							.optString("cityname"),
							jsonArray.getJSONObject(i)
									.optString("shippingcharge"));
				}

			} catch (Exception e1) {

				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Dismissed before the check so the dialog closes on failure as well.
			dialog.dismiss();
			// shipping is null when the first request or its parsing failed; the spinners are then
			// left without adapters.
			if (shipping == null) {
				Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
				return;
			}

			ArrayAdapter<String> relationDataAdapter = new ArrayAdapter<String>(
					AddFriendActivity.this,
					android.R.layout.simple_spinner_item,
					shipping.getRelationsList());
			relationAddFrnd_Spinner.setAdapter(relationDataAdapter);
			// A Spinner normally reports its initial selection after layout, so selectedRelation
			// usually gets the first entry without the user touching it; the same holds for state
			// and city below.
			relationAddFrnd_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					selectedRelation = relationAddFrnd_Spinner
							.getSelectedItem().toString();

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			ArrayAdapter<String> stateDataAdapter = new ArrayAdapter<String>(
					AddFriendActivity.this,
					android.R.layout.simple_spinner_item,
					shipping.getStates());
			stateAddFrnd_Spinner.setAdapter(stateDataAdapter);
			stateAddFrnd_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					selectedState = stateAddFrnd_Spinner
							.getSelectedItem().toString();

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			
			cityAddFrnd_Spinner.setAdapter(new ArrayAdapter(
					AddFriendActivity.this,
					android.R.layout.simple_spinner_dropdown_item, shipping
							.getCitylist()));
			cityAddFrnd_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					selectedCity = cityAddFrnd_Spinner
							.getSelectedItem().toString();

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

		}

	}


	

	
}
