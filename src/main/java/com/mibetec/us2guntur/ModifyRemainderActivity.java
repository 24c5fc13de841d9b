/*
 * Lets the user edit or delete one saved reminder. onCreate wires the views and starts
 * DownloadJSON1, which fetches shipping data and then launches DownloadJSON to fetch the user's
 * reminder list. The occasion spinner is filled from the shipping data, and the reminder at the
 * index kept in the "selectedRemainderInfor" preference fills the form. The chosen occasion, day
 * count, month, day and message sit in fields that changeRemainderDetailsServiceCall sends;
 * remainderId and remainderName come from the loaded reminder and are also used by
 * deleteRemianderServiceCall. Both calls post on a plain thread and return to the UI thread
 * through handler.
 */
package com.mibetec.us2guntur;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.mibetec.us2guntur.models.Occasion;
import com.mibetec.us2guntur.models.ShipTimings;
import com.mibetec.us2guntur.models.ShippingDetails;
import com.mibetec.us2guntur.models.WebServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyRemainderActivity extends BaseActivity {
	Spinner reminddUpdateRemainder_Spinner,OccasionUpdateReminder_Spinner;
	EditText messageUpdateRemainder_EditText,OccasionDateUpdateReminder_EditText;
	private ProgressDialog dialog;
	/**
	 * Created with the activity on the main thread, so runnables posted to it from the worker
	 * threads run where views and the dialog may be touched.
	 */
	private Handler handler = new Handler();
	int yy, dd,mm;
	 /**
	  * mMonth and mDay feed the update request's month and day, with mMonth zero-based like
	  * Calendar.MONTH; mYear is only used to open the picker.
	  */
	 public int mYear;
	public  int mMonth;
	public int mDay;
	String selectedOccation;
	/**
	 * selectedNumOfDays holds the lead time as "1" to "10"; remainderName and remainderId stay
	 * null until a reminder is loaded, and both requests send them as they are.
	 */
	String selectedNumOfDays,remainderName,remainderId;
	private ShipTimings shipTimings;
	private ShippingDetails shipping;
	public HashMap<String, String> charges;
	ArrayList<ModifyRemainder> modiRemaind;
	 ArrayList<String> modifyRemaindersList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_reminder);
		Calendar c = Calendar.getInstance();
		yy = c.get(Calendar.YEAR);
		 mm = c.get(Calendar.MONTH);
		dd = c.get(Calendar.DAY_OF_MONTH);
		getSupportActionBar().setTitle("Update Reminder details");
		displayActionBar();
		// One dialog instance serves the initial load and both service calls; DownloadJSON's
		// onPostExecute dismisses the one shown here.
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		reminddUpdateRemainder_Spinner=(Spinner) findViewById(R.id.remindd_update_spr);
		OccasionUpdateReminder_Spinner=(Spinner) findViewById(R.id.Occasion_updatereminder_spr);
		messageUpdateRemainder_EditText=(EditText) findViewById(R.id.message_update_Text);
		OccasionDateUpdateReminder_EditText=(EditText) findViewById(R.id.OccasionDate_updatereminder_edittxt);
		// Started only after the views are looked up, because the tasks' completion callbacks
		// write into them.
		new DownloadJSON1().execute();
		ImageView changeDatUpdateARemainder_ImageView=(ImageView) findViewById(R.id.change_OccasionDate_img_vew);
		changeDatUpdateARemainder_ImageView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view)
		    {
		        //get the current date
		        Calendar mcurrentDate = Calendar.getInstance();
		        // Each click resets these three fields to today, so the picker opens on the
		        // current date, and a cancelled dialog leaves today's month and day in place of
		        // the ones taken from the stored date.
		        mYear = mcurrentDate.get(Calendar.YEAR);
		        mMonth = mcurrentDate.get(Calendar.MONTH);
		        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
		        DatePickerDialog mDatePicker = new DatePickerDialog(ModifyRemainderActivity.this, new DatePickerDialog.OnDateSetListener() {
		                    public void onDateSet(DatePicker datepicker,int selectedyear,int selectedmonth, int selectedday) {
		                    	
		                    		 // Builds the chosen date only to format it for display; the
		                    		 // month stays zero-based as Calendar expects, so a
		                    		 // selectedmonth of 2 is shown as "03".
		                    		 Calendar myCalendar = Calendar.getInstance();
		        					 myCalendar.set(Calendar.YEAR, selectedyear);
		        					 myCalendar.set(Calendar.MONTH,selectedmonth);
		        					 myCalendar.set(Calendar.DAY_OF_MONTH, selectedday);
		        		           String myFormat = "MM/dd/yyyy";
		        		            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.FRANCE);
		        		            OccasionDateUpdateReminder_EditText.setText(sdf.format(myCalendar.getTime()));
		        		            // These picked values, not the date text field, are what the
		        		            // update request sends as month and day. Until a date is
		        		            // picked they hold the stored occasion date's.
		        		            mDay = selectedday;
			              		    mMonth =  selectedmonth;
			              		    mYear=selectedyear;
			              		   
		                    }
		                }, mYear, mMonth, mDay);
		        mDatePicker.show();  
		    }
		});
		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this,  
				android.R.layout.simple_spinner_item, new String[] {"1 Day","2 Days","3 Days","4 Days","5 Days","6 Days","7 Days","8 Days","9 Days","10 Days"}) { };   
				modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				reminddUpdateRemainder_Spinner.setAdapter(modeAdapter);
				reminddUpdateRemainder_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
				public void onItemSelected(AdapterView<?> parent, View view, int pos,
						long id) {
					// Spinner positions are zero-based, so "3 Days" at position 2 yields "3".
					selectedNumOfDays=String.valueOf(pos+1);
				}
				public void onNothingSelected(
				AdapterView<?> parent) {
				}
					});
				Button updateReminder_Btn=(Button) findViewById(R.id.updateReminder_Reminder_Btn);
				updateReminder_Btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						changeRemainderDetailsServiceCall();
					}
	
				});
				Button deleteRemainder_Button=(Button) findViewById(R.id.delete_Reminder_Btn);
				deleteRemainder_Button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						deleteRemianderServiceCall();
					}

				
				});
				
	}
	/**
	 * Does nothing on an empty list or a negative index. The stored occasion is selected in its
	 * spinner, whose listener sets selectedOccation; month and day come from the stored date (month
	 * first).
	 */
	private void updateFriendsDetails(int position) {
		if(modiRemaind.size() > 0 && position >= 0) {
			ModifyRemainder remainder = modiRemaind.get(position);
			// The occasion name is parked in the spinner's tag so selectStoredOccasion can match
			// it even if the occasion list has not arrived yet.
			OccasionUpdateReminder_Spinner.setTag(remainder.getOccasion());
			selectStoredOccasion();
			messageUpdateRemainder_EditText.setText(remainder.getMessage());
			OccasionDateUpdateReminder_EditText.setText(remainder.getOccasion_date());
			// The stored date is read month first; a value without a '/' or with non-numeric parts
			// throws here, and nothing catches it.
			String[] monthDay = remainder.getOccasion_date().split("/");
			// Made zero-based to match the picker; the update adds 1 back, so "05/17" gives mMonth
			// 4 and mDay 17 and is sent as occasionmonth "5".
			mMonth = Integer.parseInt(monthDay[0]) - 1;
			mDay = Integer.parseInt(monthDay[1]);
			remainderName=remainder.getName();
			remainderId=remainder.getRemainderid();
		}
	}

	// selects the stored occasion once both the reminder and the occasion list are in
	private void selectStoredOccasion() {
		// Called from updateFriendsDetails and from DownloadJSON1's onPostExecute; provided the
		// occasion list loaded, whichever runs second finds both the adapter and the tag set and
		// makes the selection.
		if (OccasionUpdateReminder_Spinner.getAdapter() != null && OccasionUpdateReminder_Spinner.getTag() != null) {
			for (int i = 0; i < shipping.getOccasionlist().size(); i++) {
				// Matches on each Occasion's toString, the same text later stored in
				// selectedOccation; with duplicate names the last match wins, and no match leaves
				// the current selection.
				if (shipping.getOccasionlist().get(i).toString().equals(OccasionUpdateReminder_Spinner.getTag())) {
					OccasionUpdateReminder_Spinner.setSelection(i);
				}
			}
		}
	}
	
	    private void changeRemainderDetailsServiceCall() {
			JSONObject json = new JSONObject();
			dialog.show();
			try {
				json.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
				json.put("remainderid", remainderId);
				json.put("remaindername", remainderName);
				json.put("occasion", selectedOccation);
				// Adds back the 1 removed when the stored date was parsed, turning the zero-based
				// month into 1 to 12.
				json.put("occasionmonth",String.valueOf(mMonth+1));
				json.put("occasionday",String.valueOf(mDay));
				json.put("remaindday", selectedNumOfDays);
				json.put("message", messageUpdateRemainder_EditText.getText().toString());
				

				Thread thread = new Thread() {
					@Override
					public void run() {
						// Runs off the UI thread; only the posted runnable below touches the
						// dialog, toasts and fields.
						final String response = WebServices.postRequest("https://api.giftshop.example/UpdateRemainderService", json, ModifyRemainderActivity.this);
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								try {
									JSONObject resultJson = new JSONObject(response);
									
									 // Success needs this exact reply text; any other text, a
									 // missing key or an unparseable reply ends in the same
									 // failure toast.
									 if (resultJson.has("updateremainderservice")
											 && resultJson.getString("updateremainderservice").equals("remainder details updated successfully")){
											 Toast.makeText(getApplicationContext(), "Remainder details updated successfully", Toast.LENGTH_LONG).show();
											 // Resets the form after a successful update; the
											 // reminder id and name are kept, so a later delete
											 // still targets the same reminder.
											 OccasionUpdateReminder_Spinner.setTag("");
											 messageUpdateRemainder_EditText.setText("");
											 OccasionDateUpdateReminder_EditText.setText("");
									 }
									 else {
										 Toast.makeText(getApplicationContext(), "Remainder Not updated", Toast.LENGTH_LONG).show();
									 }

								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "Remainder Not updated", Toast.LENGTH_LONG).show();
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
		private void deleteRemianderServiceCall() {
			dialog.show();
			JSONObject json = new JSONObject();
			try {
				json.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
				// Only the login id and reminder id are sent; remainderId is still null if no
				// reminder was loaded.
				json.put("remainderid", remainderId);
				

				Thread thread = new Thread() {
					@Override
					public void run() {
						final String response = WebServices.postRequest("https://api.giftshop.example/DeleteRemainderService", json, ModifyRemainderActivity.this);
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								try {
									JSONObject resultJson = new JSONObject(response);
									
									 // Unlike the update path, success leaves the form as it is.
									 if (resultJson.has("remainderdeleteresult")
											 && resultJson.getString("remainderdeleteresult").equals("remainder is deleted successfully")){
											 Toast.makeText(getApplicationContext(), "Remainder is deleted successfully", Toast.LENGTH_LONG).show();
									 }
									 else {
										 Toast.makeText(getApplicationContext(), "Remainder is not deleted", Toast.LENGTH_LONG).show();
									 }

								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "Remainder is not deleted", Toast.LENGTH_LONG).show();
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

				/**
				 * Fetches shipping details, ship timings and charges in that order. A
				 * failure skips the remaining fetches but still starts DownloadJSON.
				 */
				class DownloadJSON1 extends AsyncTask<Void, Void, Void> {
					@Override
					protected Void doInBackground(Void... params) {

						try {
							// If this first request or its parse fails, shipping stays null and
							// the catch skips the other two fetches; onPostExecute tests shipping
							// for that case.
							String response = WebServices.getRequest("https://api.giftshop.example/ShippingDetailsList",ModifyRemainderActivity.this);
							JSONObject respObject = new JSONObject(response);
							shipping=new ShippingDetails(respObject);
							
							/*
							 * To get ShipTimings 
							 */
							String response1 = WebServices.getRequest("https://api.giftshop.example/ShipTimingsService",ModifyRemainderActivity.this);
							JSONObject respObject1 = new JSONObject(response1);
							shipTimings=new ShipTimings(respObject1);
							
							
							
							/*
							 * To get Shipping Charges
							 */

							String response2 = WebServices.getRequest("https://api.giftshop.example/ShippingChargesService",ModifyRemainderActivity.this);
							JSONObject respObjec2 = new JSONObject(response2);
							// optJSONArray yields null when the key is missing; the loop's
							// length() call then throws into the catch, leaving charges an empty
							// map.
							JSONArray jsonArray = respObjec2.optJSONArray("shippingcharges");
						
							charges = new HashMap<String, String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								// Keyed by city name; a repeated city keeps the last charge.
								charges.put(jsonArray.getJSONObject(i).optString("cityname"), jsonArray.getJSONObject(i).optString("shippingcharge"));
							}
							
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						// Launched from the background thread after the fetches, whether or not
						// they succeeded, so the reminder list loads even when the shipping data
						// does not.
						new DownloadJSON().execute();

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
				     // Without shipping data the occasion spinner gets no adapter, so
				     // selectStoredOccasion never selects and selectedOccation stays null.
				     if (shipping == null) {
				    	 Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
				    	 return;
				     }
				     ArrayAdapter<Occasion> occationDataAdapter = new ArrayAdapter<Occasion>(ModifyRemainderActivity.this,  
	    		                 android.R.layout.simple_spinner_item, shipping.getOccasionlist()) { };   
	    		                 
	    		                 OccasionUpdateReminder_Spinner.setAdapter(occationDataAdapter);
	    		                 OccasionUpdateReminder_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    		                     public void onItemSelected(AdapterView<?> parent, View view, int position,
	    		                     long id) {
	    		                    	 // Stores the Occasion's display text, which is what the
	    		                    	 // update request sends as occasion.
	    		                    	 selectedOccation=OccasionUpdateReminder_Spinner.getSelectedItem().toString();
	    		                     }
	    		                     public void onNothingSelected(
	    		                     AdapterView<?> parent) {
	    		                     }
	    		                 });
	    		                 // Covers the case where the reminder was applied before this
	    		                 // adapter existed.
	    		                 selectStoredOccasion();
	    		        }

	    		    }

	    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
	        @Override
	        protected Void doInBackground(Void... params) {
	        	// Fresh lists on each run; if the request or parse fails they keep only the
	        	// entries added before the failure, and an empty list makes updateFriendsDetails
	        	// do nothing.
	        	modiRemaind = new ArrayList<ModifyRemainder>();
	        	modifyRemaindersList = new ArrayList<String>();
	            try {
	            	JSONObject jsonReq = new JSONObject();
					jsonReq.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
					String response = WebServices.postRequest("https://api.giftshop.example/ViewRemainderService", jsonReq,ModifyRemainderActivity.this);
					JSONObject resObj = new JSONObject(response);
					JSONArray jsonarray = resObj.getJSONArray("remainderslist");
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonobject = jsonarray.getJSONObject(i);
						ModifyRemainder remainder = new ModifyRemainder();
						remainder.setOccasion(jsonobject.optString("occasion"));
						remainder.setMessage(jsonobject.optString("message"));
						remainder.setRemainderid(jsonobject.optString("remainderid"));
						remainder.setName(jsonobject.optString("name"));
						remainder.setOccasion_date(jsonobject.optString("occasion_date"));
						modiRemaind.add(remainder);
						
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
	            return null;
	        }

	        @Override
	        protected void onPostExecute(Void result) {
	        	dialog.dismiss();
				// The index is expected to point into the reminder list in server order; parseInt
				// throws on the empty default, and an index past the list's end is not checked
				// before get.
				int position= Integer.parseInt(Utilities.loadPref(getApplicationContext(), "selectedRemainderInfor", ""));
				updateFriendsDetails(position);
	        }
	    }
}
