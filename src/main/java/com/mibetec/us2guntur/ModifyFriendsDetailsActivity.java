/*
 * Loads shipping reference data and the user's friend list from web services, fills an edit form
 * with one chosen friend's details, and posts the edited details back. onCreate starts
 * DownloadJSON1, which fetches the states, cities, ship timings and charges and then starts
 * DownloadJSON to fetch the friends. The two tasks' onPostExecute calls can finish in either
 * order, so the state and city are stored as spinner tags and applied by selectFriendsStateAndCity
 * once both the adapters and the tags exist. The update button sends the form fields plus the
 * spinner selections, and the reply is shown as a toast.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mibetec.us2guntur.models.ShipTimings;
import com.mibetec.us2guntur.models.ShippingDetails;
import com.mibetec.us2guntur.models.WebServices;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyFriendsDetailsActivity extends BaseActivity{
	/**
	 * Created with the activity on the main thread, so runnables posted from the update thread run
	 * where the views and toasts may be touched.
	 */
	private Handler handler=new Handler();
	/**
	 * Shown in onCreate and dismissed when the friend list arrives; the update reply dismisses it
	 * again.
	 */
	private ProgressDialog dialog;
	String nickName;
	EditText nameModify_EditText,addressModify_EditText,zipcodeModify_EditText,phnModify_EditText,countryModifyFrnd_EditText;
	Spinner stateModifyFrnd_Spinner,citynameModifyFrnd_Spinner;
	/**
	 * Parsed friends in server order; the saved position indexes this list.
	 */
	ArrayList<WorldPopulation> world;
	ArrayList<String> worldlist;
	/**
	 * Set only by the spinner selection listeners, so these stay null until the adapters are in
	 * place and a selection fires.
	 */
	String selectedState;
	String selectedCity;
	/**
	 * City name to shipping charge, filled on the background thread by DownloadJSON1.
	 */
	public HashMap<String, String> charges;
	private ShippingDetails shipping;
	private ShipTimings shipTimings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_friendlist);
		getSupportActionBar().setTitle("Update Frined details");
		displayActionBar();
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		nameModify_EditText=(EditText) findViewById(R.id.name_ModifyFrnd_Text);
		addressModify_EditText=(EditText) findViewById(R.id.address_ModifyFrnd_Text);
		citynameModifyFrnd_Spinner=(Spinner) findViewById(R.id.city_ModifyFrnd_spr);
		stateModifyFrnd_Spinner=(Spinner) findViewById(R.id.state_ModifyFrnd_spr);
		zipcodeModify_EditText=(EditText) findViewById(R.id.zipcode_ModifyFrnd_Text);
		phnModify_EditText=(EditText) findViewById(R.id.phn_ModifyFrnd_Text);
		countryModifyFrnd_EditText=(EditText) findViewById(R.id.country_ModifyFrnd_Text);
		
		
		
		// Starts the chain: shipping data first, then the friend list.
		new DownloadJSON1().execute();
		
		Button updateModifyFrnd_Butotn=(Button) findViewById(R.id.update_ModifyFrnd_Btn);
		updateModifyFrnd_Butotn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeFriendDetailsServiceCall();
				
			}
		});
		Button cancelModifyFrnd_Button=(Button) findViewById(R.id.cancel_ModifyFrnd__Btn);
		cancelModifyFrnd_Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears the text fields only; the spinner selections and nickName keep their
				// values.
				nameModify_EditText.setText("");
				addressModify_EditText.setText("");
				zipcodeModify_EditText.setText("");
				phnModify_EditText.setText("");
				countryModifyFrnd_EditText.setText("");
				
			}
		}); 
	}
	
	/**
	 * Copies friend number position into the form, doing nothing when the list is empty or
	 * position is negative. State and city go into the spinner tags rather than selections because
	 * the spinner adapters may not exist yet.
	 */
	private void updateFriendsDetails(int position){
		
		if(world.size()>0 && position >=0){
		WorldPopulation pop = world.get(position);
	    stateModifyFrnd_Spinner.setTag(pop.getState());
	    nameModify_EditText.setText(pop.getName());
	    addressModify_EditText.setText(pop.getAddress());
		citynameModifyFrnd_Spinner.setTag(pop.getCity());
	    // The country field is always set to "India", whatever the friend record holds.
	    countryModifyFrnd_EditText.setText("India");
	    phnModify_EditText.setText(pop.getPhoneno());
	    zipcodeModify_EditText.setText(pop.getZipcode());
	    nickName=pop.getNickName();
	    selectFriendsStateAndCity();
		}
		
	}
	
	// selects the friend's stored state and city once both the friend and the lists are in
	private void selectFriendsStateAndCity(){
		// Called from both onPostExecute paths; only the later of the two passes this check,
		// because it needs both the adapter and the tag. The city spinner is assumed ready
		// whenever the state spinner is, since both adapters are set in the same place.
		if(stateModifyFrnd_Spinner.getAdapter()!=null && stateModifyFrnd_Spinner.getTag()!=null){
			stateModifyFrnd_Spinner.setSelection(shipping.getStates().indexOf(stateModifyFrnd_Spinner.getTag()));
			citynameModifyFrnd_Spinner.setSelection(shipping.getCitylist().indexOf(citynameModifyFrnd_Spinner.getTag()));
		}
	}
	
	/**
	 * Builds the request from the current form, the state and city chosen in the spinners, and the
	 * stored login id and nickname. A JSONException while building it skips the request entirely.
	 */
	private void changeFriendDetailsServiceCall() {
		JSONObject json = new JSONObject();
		try {
			json.put("loginid",Utilities.loadPref(getApplicationContext(),"LoginId",""));
			json.put("name", nameModify_EditText.getText().toString());
			json.put("address", addressModify_EditText.getText().toString());
			json.put("city", selectedCity);
			json.put("state",selectedState);
			json.put("zipcode",zipcodeModify_EditText.getText().toString());
			json.put("phoneno", phnModify_EditText.getText().toString());
			json.put("nickname",nickName);
			json.put("country",countryModifyFrnd_EditText.getText().toString());
			
			// The post runs on a plain thread, and its reply is handed to handler so the toasts
			// run on the main thread.
			new Thread() {
				public void run() {
					final String response = WebServices.postRequest("https://iphone.parcel-service.example/ChangeFriendDetails", json,ModifyFriendsDetailsActivity.this);
					handler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
							
							try {
								JSONObject resultJson = new JSONObject(response);
								
								// Success needs this exact reply text; any other value, or a
								// missing key, counts as a failure.
								if(resultJson.has("changefrienddetails") && resultJson.getString("changefrienddetails").equals("Details Updated Successfully")){
									Toast.makeText(getApplicationContext(),
											"Details Updated Successfully",
											Toast.LENGTH_LONG).show();
									
								}else{
									Toast.makeText(getApplicationContext(),
											"Details Not Updated",
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Reached when the reply is not a parseable JSON object, for
								// example when the request returned nothing usable.
								Toast.makeText(getApplicationContext(), "Details Not Updated", Toast.LENGTH_LONG).show();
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
	 * Runs the three reference requests in sequence on a background thread, then binds the state
	 * and city lists to the spinners on the main thread.
	 */
	class DownloadJSON1 extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				final String response = WebServices.getRequest("https://iphone.parcel-service.example/ShippingDetailsList",ModifyFriendsDetailsActivity.this);
				JSONObject respObject=new JSONObject(response);
				 // Assigned before the later requests, so shipping can be set even if ship timings
				 // or charges fail. onPostExecute keys only on shipping.
				 shipping=new ShippingDetails(respObject);
				 
				 String response1 = WebServices.getRequest("https://iphone.parcel-service.example/ShipTimingsService",ModifyFriendsDetailsActivity.this);
				 shipTimings=new ShipTimings(new JSONObject(response1));
				 
				 String response2 = WebServices.getRequest("https://iphone.parcel-service.example/ShippingChargesService",ModifyFriendsDetailsActivity.this);
				 JSONArray jsonArray=new JSONObject(response2).optJSONArray("shippingcharges");
				 charges=new HashMap<String,String>();
				 // A city listed more than once keeps the charge from its last entry.
				 for(int i=0;i<jsonArray.length();i++){
					 charges.put(jsonArray.getJSONObject(i).optString("cityname"),jsonArray.getJSONObject(i).optString("shippingcharge"));
				 }

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// load the friend list once the shipping data is in
			new DownloadJSON().execute();

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
					// A null shipping means the first request or its parsing failed; the spinners
					// then stay without adapters, and selectFriendsStateAndCity never applies the
					// friend's state and city.
					if (shipping == null) {
						Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
						return;
					}
					ArrayAdapter<String> stateDataAdapter = new ArrayAdapter<String>(ModifyFriendsDetailsActivity.this,android.R.layout.simple_spinner_item, shipping.getStates());
					stateModifyFrnd_Spinner.setAdapter(stateDataAdapter);
					stateModifyFrnd_Spinner
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									// Fires on user picks and on setSelection calls, so the
									// friend's stored state reaches selectedState through this
									// path.
									selectedState=stateModifyFrnd_Spinner.getSelectedItem().toString();
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {

								}

							});
					citynameModifyFrnd_Spinner.setAdapter(new ArrayAdapter<String>(ModifyFriendsDetailsActivity.this,android.R.layout.simple_spinner_dropdown_item, shipping.getCitylist()));
					citynameModifyFrnd_Spinner
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									selectedCity=citynameModifyFrnd_Spinner.getSelectedItem().toString();
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {

								}

							});
					// Applies the friend's state and city here when the friend list was already
					// loaded before this point.
					selectFriendsStateAndCity();

		}
	}
	
	/**
	 * Fetches the user's friends with the stored login id and rebuilds world and worldlist from
	 * scratch. A failure partway keeps the friends parsed so far.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
            world=new ArrayList<WorldPopulation>();
            worldlist = new ArrayList<String>();
            // worldlist starts with this entry, so its indices run one ahead of world's.
            worldlist.add("New Recipient");
			JSONObject jsonobject = new JSONObject();
			JSONArray jsonarray ;
			try {
				JSONObject jsonReq = new JSONObject();
				jsonReq.put("loginid", Utilities.loadPref(getApplicationContext(),"LoginId", ""));
				final String response = WebServices.postRequest("https://iphone.parcel-service.example/FriendListService", jsonReq,ModifyFriendsDetailsActivity.this);
				jsonarray = new JSONObject(response).getJSONArray("FriendsListResult");
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
					WorldPopulation worldpop = new WorldPopulation();
					worldpop.setName(jsonobject.optString("Name"));
					worldpop.setRelation(jsonobject.optString("Relation"));
					worldpop.setState(jsonobject.optString("State"));
					worldpop.setPhoneno(jsonobject.optString("Phoneno"));
					worldpop.setAddress(jsonobject.optString("Address"));
					worldpop.setZipcode(jsonobject.optString("Zipcode"));
					worldpop.setCity(jsonobject.optString("City"));
					worldpop.setNickName(jsonobject.optString("NickName"));
					world.add(worldpop);
					worldlist.add(jsonobject.optString("Name"));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Hides the loading dialog once the friend list is done, whether it succeeded or
			// failed.
			dialog.dismiss();
			// index of the friend chosen on the previous screen
			int position = Integer.parseInt(Utilities.loadPref(getApplicationContext(),"selectedFriendInfromation",""));
			// Fills the form. If this runs before the spinner adapters exist, only the tags are
			// set, and DownloadJSON1's onPostExecute makes the selection later.
			updateFriendsDetails(position);
            
		}

	}

	

}
