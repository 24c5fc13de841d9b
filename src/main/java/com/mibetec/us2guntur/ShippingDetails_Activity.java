/*
 * Builds the shipping form for a gift order: it loads recipient choices, delivery timings and
 * shipping charges from web services, lets the user apply a credit note, and on submit packs the
 * form into an Order and opens the confirmation screen. onCreate shows a shared progress dialog
 * and starts DownloadJSON1. When DownloadJSON1 succeeds it fills the spinners and starts
 * DownloadJSON, which loads saved recipients and dismisses the dialog. getOrder reads shipTimings,
 * chargesUsd and timeDelivery_Spinner, so submitting works only after DownloadJSON1 has succeeded.
 * The credit note check runs on its own thread and returns its result to the UI thread through
 * handler, setting balanceamount, which the submit handler then saves.
 */
package com.mibetec.us2guntur;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.mibetec.us2guntur.models.CreditNote;
import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.Occasion;
import com.mibetec.us2guntur.models.Order;
import com.mibetec.us2guntur.models.ShipTimings;
import com.mibetec.us2guntur.models.ShippingDetails;
import com.mibetec.us2guntur.models.WebServices;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingDetails_Activity extends BaseActivity  {
	private ShippingDetails shipping;
	private ShipTimings shipTimings;
	private SharedPreferences userid;	
	private Spinner Occation_Spinner;
	public HashMap<String, String> charges;
	/**
	 * Filled by DownloadJSON1 with one entry per "shippingcharges" element, keyed by "cityname"
	 * and holding "shippingcharge"; getOrder looks up the chosen city here.
	 */
	public HashMap<String, String> chargesUsd;
	private Order order;
	/**
	 * Earliest allowed delivery day, set in onCreate; also used as the date picker's minimum.
	 */
	private Calendar currentDate;
	
	/**
	 * One dialog is shared by the initial download and the credit note check, so whichever
	 * finishes dismisses it.
	 */
	private ProgressDialog dialog;
	private CreditNote creditnote;
	/**
	 * Written by updateCreditNote during each credit note check.
	 */
	String todayDate;
	String validityDate;
	
	EditText CreditNote_EditText;
	
	
	String resultDoller;
	int yy,mm,dd;
	/**
	 * Hold the last date chosen in the picker, and are passed back to it as its starting date.
	 */
	int mDay, mMonth,mYear;
	
	String timeSelectedPrice;
	

	EditText Recipient_name_EditText;
	EditText Recipient_address_EditText;
	EditText Delivery_date_edit_Text;
	Spinner Recipient_City_ACTV,timeDelivery_Spinner;
	
	 /**
	  * Balance of the last credit note found valid; null means no valid note is applied at the
	  * moment.
	  */
	 String balanceamount = null;
	 /**
	  * Created while the activity is constructed, so posts run on the UI thread that owns the
	  * views.
	  */
	 private Handler handler=new Handler();
	 /**
	  * Saved as the balance when no valid credit note is applied, so the preference always gets a
	  * number.
	  */
	 int nullBalenceAmount = 0; 
	 /**
	  * Saved recipients, in server order; entry i shows at spinner position i+1, because worldlist
	  * starts with a placeholder.
	  */
	 ArrayList<WorldPopulation> world;
     ArrayList<String> worldlist;

	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipping_details);
		getSupportActionBar().setTitle("Shipping Details");
		 displayActionBar();
		
		//Linking values with spinners 
		Recipient_City_ACTV = (Spinner) findViewById(R.id.Recipient_city_act);
				
		Delivery_date_edit_Text = (EditText) findViewById(R.id.delivery_dt_edit_Text);
		Recipient_name_EditText = (EditText)findViewById(R.id.Recipient_name_edit_text1);
		Recipient_address_EditText = (EditText)findViewById(R.id.Recipient_address_edit);
	
		//Showing Progress Dialog while downloading Json in background 
			dialog = new ProgressDialog(ShippingDetails_Activity.this);
			dialog.setMessage("Details are loading...Please wait..");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			// Stays up until DownloadJSON finishes, or until DownloadJSON1 fails and dismisses it.
			dialog.show();
	
			currentDate = Calendar.getInstance();
		    // After 12:59 the earliest delivery moves to tomorrow: at 13:05 the default date is
		    // the next day, while at 12:40 the hour is 12 and it stays today.
		    if(currentDate.get(Calendar.HOUR_OF_DAY)>12)
			 	currentDate.add(Calendar.DATE, 1); 
			yy = currentDate.get(Calendar.YEAR);
			mm = currentDate.get(Calendar.MONTH);
			dd = currentDate.get(Calendar.DAY_OF_MONTH);
			
			//Setting default date into Delivary date edit text
			String myFormat = "MM/dd/yy";
			  
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
			 
			// Fills in the earliest day as the default, in the same MM/dd/yy form the picker
			// writes.
			Delivery_date_edit_Text.setText(sdf.format(currentDate.getTime()));
			 
			Occation_Spinner = (Spinner) findViewById(R.id.Occation_spr);
		
			//Download JSON
			new DownloadJSON1().execute();
			//Credit Note Button Functionality
			Button creditNoteApply_Button = (Button) findViewById(R.id.creditApply_Btn);
			// Sends the text from the credit note field to the check service; the result comes
			// back later through handler.
			creditNoteApply_Button.setOnClickListener(new OnClickListener() {
				@Override
		    	public void onClick(View v) {
					//Showing Progress dialog
					creditNoteServiceCall();
				}
			});
		
			//Change Date Button functionality 
			ImageView Change_Date_IMG = (ImageView) findViewById(R.id.change_date_img_vew);
			// Opens a date picker bounded below by currentDate, so no day before the default can
			// be picked.
			Change_Date_IMG.setOnClickListener(new OnClickListener() {
									
								@SuppressWarnings("deprecation")
								@Override
								public void onClick(View v) {
									// show Date picker dialog
										@SuppressWarnings("deprecation")
										DatePickerDialog mDatePicker = new DatePickerDialog(ShippingDetails_Activity.this, new DatePickerDialog.OnDateSetListener() {
				
													//Here in android we set Months from 0 to 11 so actual month would be +1
													@Override
													public void onDateSet(DatePicker datepicker,
															int selectedyear, int selectedmonth,
															int selectedday) {
														
														// Takes the current time and replaces only year,
														// month and day, so the time of day is kept but is
														// not shown by the format.
														Calendar myCalendar = Calendar.getInstance();
														myCalendar.set(Calendar.YEAR, selectedyear);
														myCalendar.set(Calendar.MONTH, selectedmonth);
														myCalendar.set(Calendar.DAY_OF_MONTH, selectedday);
														String myFormat = "MM/dd/yy";
														  
														SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
														 
														Delivery_date_edit_Text.setText(sdf.format(myCalendar.getTime()));
				
														// Kept so the next opening of the picker starts on
														// this choice.
														mDay = selectedday;
														mMonth = selectedmonth;
														mYear = selectedyear;
													}
												}, mYear, mMonth, mDay);
										// Set min date as current date
										mDatePicker.getDatePicker().setMinDate(currentDate.getTimeInMillis());
										mDatePicker.show();
									
								}
						});
			
			//Linking with own value
			CreditNote_EditText = (EditText) findViewById(R.id.creditNote_txt);
			
			
			
			//Code for displaying CakeMessageDetails
			LinearLayout Cake_Msg_title_LL = (LinearLayout) findViewById(R.id.Title_cake_msg);
			LinearLayout Cake_Massage_LL = (LinearLayout) findViewById(R.id.layout_cake_msg);
			
			//Check condition for CakeMessage
			if(DataStore.getInstance().isCakeWordExist()){
				// The cake message rows are shown only when DataStore reports a cake word in the
				// order.
				Cake_Msg_title_LL.setVisibility(View.VISIBLE);
				Cake_Massage_LL.setVisibility(View.VISIBLE);
			}
			else{
				Cake_Msg_title_LL.setVisibility(View.GONE);
				Cake_Massage_LL.setVisibility(View.GONE);
			}
		
			Spinner Photo_Spinner = (Spinner) findViewById(R.id.Photo_spr);
			// Position 0 is "No" and position 1 is "Yes"; getOrder depends on this when it forces
			// position 1.
			String[] items = new String[] { "No","Yes" };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>( this,
					    android.R.layout.simple_spinner_dropdown_item,items );
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Photo_Spinner.setAdapter(adapter);
		
			Button Submit_Butn = (Button) findViewById(R.id.btn_submit);
			// Runs doValidation first; on success it saves the balance, name and address to
			// preferences, stores the built order in DataStore and opens the confirmation screen.
			Submit_Butn.setOnClickListener(new OnClickListener() {
		    	public void onClick(View v) {
					//Check valid values or not 
					if(doValidation())
					{
						// With no valid note the saved balance is "0" (from nullBalenceAmount)
						// rather than a leftover value.
						if(ShippingDetails_Activity.this.balanceamount == null){
							Utilities.savePref(getApplicationContext(), "creditNoteBalanceAmount", String.valueOf(nullBalenceAmount));
						}
						else
							Utilities.savePref(getApplicationContext(), "creditNoteBalanceAmount", balanceamount);
						
						// getOrder needs DownloadJSON1 to have succeeded, as it reads
						// timeDelivery_Spinner, shipTimings and chargesUsd.
						DataStore.getInstance().setOrder(getOrder());
						Utilities.savePref(getApplicationContext(), "RecipeientName", Recipient_name_EditText.getText().toString());
						Utilities.savePref(getApplicationContext(), "Address", Recipient_address_EditText.getText().toString());
						Intent confrom = new Intent(getApplicationContext(),Confrom_Order_Activity.class);
						startActivity(confrom);
							
						}
					}
			});
	}
	@Override
	protected void onResume() {
		// Clears any applied credit note whenever the screen resumes, so coming back here needs
		// the note applied again.
		balanceamount = null;  
		super.onResume();
	}
	

	
	// Checking credit note data
	protected void creditNoteServiceCall() {
		
		// Showing Progress dialog for checking credit note
		dialog.show();
		// The request carries the stored login id and the typed note id.
		final JSONObject json = new JSONObject();
		try {
			json.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
			json.put("creditnoteid", CreditNote_EditText.getText().toString());
			// The typed id is saved before the check, so it stays saved even when the note turns
			// out invalid.
			Utilities.savePref(getApplicationContext(), "CreditNoteID", CreditNote_EditText.getText().toString());
			// The network call runs off the UI thread; info stays null unless the response holds a
			// usable note.
			new Thread(){
				private CreditNote info;

				@Override
				public void run(){
					
					
					try {
						// Post Request with JSONObject
						String response = WebServices.postRequest("https://api.giftstore.example/CreditNoteCheckService",json,ShippingDetails_Activity.this);
						// A null response, a missing "creditnoteresult" array, or a first entry
						// that has a "creditnoteresponse" key all leave info null, which counts as
						// an invalid code.
						if(response != null){
							JSONObject jsonResp = new JSONObject(response);
							// Add condition for response
							if(jsonResp.has("creditnoteresult")){
								// Only the first element of the result array is read.
								JSONObject resp = jsonResp.getJSONArray("creditnoteresult").getJSONObject(0);
								if(!resp.has("creditnoteresponse")){
									info = new CreditNote(resp);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// View and dialog work goes back to the UI thread through the handler.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// Dismisses the shared dialog first, whatever the outcome.
							if(dialog.isShowing()){
								dialog.dismiss();
							}
							if(info!=null){
								updateCreditNote(info);
							}
							else{
								Toast.makeText(getApplicationContext(), "Invalid Credit NoteID / Promo code",Toast.LENGTH_LONG).show();
								// An invalid code also drops any balance from an earlier valid
								// note.
								ShippingDetails_Activity.this.balanceamount = null;  
							}
						}
					});
				}
			}.start();
			
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// Checking Credit Note condition
	protected void updateCreditNote(CreditNote info) {
		
		// An expired note's balance is cleared again below.
		balanceamount = info.getBalanceamount();
		// Both dates are handled in the "yyyy-dd-MM" pattern below; a validity string that does
		// not parse gives a null validDay and so the expired branch.
		validityDate = info.getValiditydate();
	    Calendar c = Calendar.getInstance();
	    System.out.println("Current time => "+c.getTime());
	  
	    // both dates come as year-day-month and are compared as dates
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-dd-MM");
	    // Formatting today and parsing it back drops the time of day, so the comparison is by day
	    // only.
	    todayDate = df.format(c.getTime());
	    Date validDay = df.parse(validityDate, new ParsePosition(0));
	    
	    Log.d("taoday date is", todayDate);
	    Log.d("ValidDate is", validityDate);
	    
	    // A validity date of today falls to the expired branch.
	    if(validDay != null && df.parse(todayDate, new ParsePosition(0)).before(validDay))
		{
		
			try{
		    	// The balance string is parsed only for the message; if it does not parse, the
		    	// exception is printed, no dialog appears, and balanceamount keeps the string.
		    	double BalAmnt = Double.parseDouble(balanceamount);
		    	AlertDialog.Builder builder1 = new AlertDialog.Builder(ShippingDetails_Activity.this);
		    	String message = "Promo Code / Credit Note is Valid and applied";
		    	// A zero or negative balance gets the plain promo message; only a positive one is
		    	// shown with its amount.
		    	if(BalAmnt > 0){
		    		message = "Credit Note is Valid & You have balance credit of "+ String.valueOf(BalAmnt)+" $";
			    }
			    builder1.setMessage(message);
			    builder1.setCancelable(true);
			    builder1.setPositiveButton("Ok",
			            new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			                }
			            });
			     
	 			 AlertDialog alert11 = builder1.create();
			     alert11.show();
		    } 
		    catch(Exception e){
		    	e.printStackTrace();
		    }
		}
		else	
		{
				// Clearing the balance makes the submit handler save "0" instead of the expired
				// note's amount.
				balanceamount = null;
				Toast.makeText(getApplicationContext(), "Credit Date expired", Toast.LENGTH_SHORT).show();
				CreditNote_EditText.setError("Date of Credit Id is expired");
		}
	}
	
	//Do Validations for Required functions
	private boolean doValidation() {
		
		// Checks name, address, phone and zip in that order and stops at the first empty one, so
		// only that field shows an error; only zero length fails, so a field of spaces passes.
		if(Recipient_name_EditText.getText().length() == 0){ 
			Recipient_name_EditText.setError("Please enter Name");
			return false; 
		} 
		
		if(Recipient_address_EditText.getText().length() == 0){ 
			Recipient_address_EditText.setError("Please enter Addresss");
			return false; 
		} 
		
		EditText Phone_no_EditText = (EditText) findViewById(R.id.Phone_no_edit_text);
		if(Phone_no_EditText.getText().length() == 0){ 
			Phone_no_EditText.setError("Please enter Phone Number");
			return false; 
		} 
		EditText Zip_code_EditText = (EditText) findViewById(R.id.Zip_code_edit_text);
		if(Zip_code_EditText.getText().length() == 0){ 
			Zip_code_EditText.setError("Please enter Zip Code");
			return false; 
		} 
		
		return true;
	}
	

	//Building the order from the form values
	
		protected Order getOrder() {
			// Each call builds a new Order from the current form, read directly from the views,
			// and saves the time charge and ship charge to preferences as it goes.
			Order order = new Order();
			order.setLoginId(Utilities.loadPref(getApplicationContext(), "LoginId", ""));
		    
			//Message from  EditText 
			EditText Msg_Edit_Text = (EditText) findViewById(R.id.message_edit_text);
			order.setMessage1(Msg_Edit_Text.getText().toString());
		
			EditText Ship_Msg = (EditText) findViewById(R.id.shipg_ins_msg_edit_txt);
		    order.setMessage2(Ship_Msg.getText().toString());
		 
		      order.setRecipientAddress(Recipient_address_EditText.getText().toString());
		      order.setRecipientCountry("India");
		      order.setDeliverDate(Delivery_date_edit_Text.getText().toString());
		      order.setRecipientName(Recipient_name_EditText.getText().toString());
		     
		    WifiManager wifiMan = (WifiManager) getSystemService(WIFI_SERVICE); 
		    WifiInfo wifiInf = wifiMan.getConnectionInfo(); 
		    int ipAddress = wifiInf.getIpAddress(); 
		                 
		    String ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff),(ipAddress >> 8 & 0xff),(ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff));
		     order.setIpAddress(ip);
		     
		    // Phone No
		    EditText Phone_no_EditText = (EditText) findViewById(R.id.Phone_no_edit_text);
		    order.setRecipientPhoneNo(Phone_no_EditText.getText().toString());
		    EditText Zip_code_EditText = (EditText) findViewById(R.id.Zip_code_edit_text);
		    order.setRecipientZipCode(Zip_code_EditText.getText().toString());
		   
		    // Photo
		    Spinner Photo_Spinner = (Spinner) findViewById(R.id.Photo_spr);
		    // This test runs on the new order built here, and when it is true it forces the photo
		    // spinner to "Yes" and locks it.
		    if(order.getTotalUsd() < 10){
		    	Photo_Spinner.setSelection(1);
		    	Photo_Spinner.setEnabled(false);
		    }
		     
		    order.setPhoto(Photo_Spinner.getSelectedItem().toString());
		    Spinner Choose_Relation_Spinner = (Spinner) findViewById(R.id.choose_relation_Spr);
		    order.setRelation(Choose_Relation_Spinner.getSelectedItem().toString());
		    Spinner spinner = (Spinner) findViewById(R.id.Recipient_state_Spr);
		    order.setRecipientState("AndraPradesh");
		    Spinner Recipient_City_ACTV = (Spinner) findViewById(R.id.Recipient_city_act);
		    order.setRecipientCity(Recipient_City_ACTV.getSelectedItem().toString());
		    // The occasion spinner holds Occasion objects, so the selected item is cast back to
		    // read its id.
		    order.setOcassionId(((Occasion)Occation_Spinner.getSelectedItem()).getOcassionId());
		    String timeDelivery = (String)timeDelivery_Spinner.getSelectedItem();
		    // The spinner shows labels, so the label is turned back into its timing code by
		    // searching the timings map by value.
		    String timeCode = (String) getKeyFromValue(shipTimings.getTimeRagesMap(),timeDelivery);
		    order.setShipTimings(timeCode);
		    
		    // A label such as "10AM-1PM IST 5$" splits into two parts, and the second gives the
		    // charge "5"; a label with no "IST", or one ending in it, gives one part, so no charge
		    // is set or saved.
		    String[] timearray = timeDelivery.split("IST");
		    if(timearray.length == 2){
		    	order.setTimeBasedCharge(timearray[1].replace("$", "").trim());
		    	 Utilities.savePref(getApplicationContext(), "Time_Based_Charge", order.getTimeBasedCharge());
		    }	
		    // The ship charge comes from chargesUsd, keyed by the selected city's name.
		    order.setShipCharge(chargesUsd.get(order.getRecipientCity()));
		     
		    Utilities.savePref(getApplicationContext(), "ship_charge", order.getShipCharge().toString());
		    return order;
	    }
	
	  /**
	   * Linear scan that returns the first key, in the map's iteration order, whose value equals
	   * the given one, or null if none does; with duplicate values, which key is returned depends
	   * on that order.
	   */
	  public Object getKeyFromValue(Map map,Object value) {
	    	
		    for (Object o : map.keySet()) {
		      if (map.get(o).equals(value)) {
		        return o;
		      }
		    }
		    return null;
	  }
	  //New Recipient Part...
		
		private void updateRecipents(int position) {
			Spinner spinner = (Spinner) findViewById(R.id.choose_relation_Spr);
		    Spinner spinner1 = (Spinner) findViewById(R.id.Recipient_state_Spr);
			
		    Spinner spinner2 = (Spinner) findViewById(R.id.Occation_spr);
		    Recipient_name_EditText = (EditText)findViewById(R.id.Recipient_name_edit_text1);
		    Recipient_address_EditText = (EditText)findViewById(R.id.Recipient_address_edit);
		    EditText Recipient_country_EditText = (EditText)findViewById(R.id.Recipient_country_edit);
		    EditText Phone_no_EditText = (EditText)findViewById(R.id.Phone_no_edit_text);
		    EditText Zip_code_EditText = (EditText)findViewById(R.id.Zip_code_edit_text);
		     
		    Recipient_country_EditText.setText("India");
		    // Position 0 is the "New Recipient" placeholder; position p>0 reads world.get(p-1), so
		    // position 2 loads the second saved recipient and saves its name, address and phone to
		    // preferences.
		    if((world.size() > 0) && position>0) {
			     
			    WorldPopulation pop = world.get(position-1);
				
			    Recipient_City_ACTV.setSelection(shipping.getCitylist().indexOf(pop.getCity()));
			    Recipient_name_EditText.setText(pop.getName());
			    Utilities.savePref(getApplicationContext(), "RecipeientName",  Recipient_name_EditText.getText().toString());
			    Recipient_address_EditText.setText(pop.getAddress());
			    Utilities.savePref(getApplicationContext(), "Address", Recipient_address_EditText.getText().toString());	
			    Recipient_country_EditText.setText("India");
			    Phone_no_EditText.setText(pop.getPhoneno());
			    Utilities.savePref(getApplicationContext(), "phoneNumber",  Phone_no_EditText.getText().toString());
			    Zip_code_EditText.setText(pop.getZipcode());
		     }	
		    else if(position == 0){
			     // Choosing the placeholder clears the recipient fields, country included.
			     Recipient_name_EditText.setText("");
			     Recipient_address_EditText.setText("");
			     Recipient_country_EditText.setText("");
			     Phone_no_EditText.setText("");
			     Zip_code_EditText.setText("");
		     }
		    
		}
  //Taking values and updating into Spinner
    public void updateTimeDeliverySpinner(){
	  // Finds the selected city's entry in the timing list, splits its comma-separated codes, maps
	  // each through the time ranges map to a label, and shows those labels; it stops at the first
	  // match.
	  timeDelivery_Spinner = (Spinner) findViewById(R.id.time_delivery_spinner);
	  String city = (String)(Recipient_City_ACTV.getSelectedItem());
	  for(int i=0;i<shipTimings.getCitytimingslist().size();i++){
		  if(shipTimings.getCitytimingslist().get(i).equals(city)){
			  // For codes "A,B" the list becomes the labels mapped from "A" and then "B", in that
			  // order.
			  String[] timeArray = shipTimings.getCitytimingslist().get(i).getCitytimings().split(",");
			  ArrayList<String> list = new ArrayList<String>();
			  for(int j=0;j<timeArray.length;j++){
				    // A code missing from the time ranges map adds a null entry to the list.
				    list.add(shipTimings.getTimeRagesMap().get(timeArray[j]));
			  }
			  ArrayAdapter<String> stateDataAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_dropdown_item,list);
			  timeDelivery_Spinner.setAdapter(stateDataAdapter);
			  
			  break;
		  }
	  }
  }
    
  /**
   * Loads the shipping lists, ship timings and charges in that order. A failed step stops the
   * remaining steps, leaving later fields as they were.
   */
  class DownloadJSON1 extends AsyncTask<Void, Void, Void> {
		//Download JSON Function 
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The three requests run one after another, and an exception from any of them
				// skips the rest, so onPostExecute sees the later fields still null.
				String response = WebServices.getRequest("https://api.giftstore.example/ShippingDetailsList",ShippingDetails_Activity.this);
				JSONObject respObject = new JSONObject(response);
				shipping = new ShippingDetails(respObject);
				
				String response1 = WebServices.getRequest("https://api.giftstore.example/ShipTimingsService",ShippingDetails_Activity.this);
				JSONObject respObject1 = new JSONObject(response1);
				
				shipTimings = new ShipTimings(respObject1);
				
				
				String response2 = WebServices.getRequest("https://api.giftstore.example/ShippingChargesService",ShippingDetails_Activity.this);
				JSONObject respObject2 = new JSONObject(response2);
				
				
				// The charges array is read with optJSONArray, so a missing key gives null there
				// and the exception ends the task.
				JSONArray jsonArray = respObject2.optJSONArray("shippingcharges");
				charges = new HashMap<String, String>();
				chargesUsd = new HashMap<String, String>();
				   // A repeated city name keeps its last charge.
				   for (int i = 0; i < jsonArray.length(); i++) {
				     chargesUsd.put(jsonArray.getJSONObject(i).optString("cityname"),jsonArray.getJSONObject(i).optString("shippingcharge"));
   			      }
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// no answer or a bad one: the form can't be built
			if (shipping == null || shipTimings == null || chargesUsd == null) {
				// On failure the dialog is dismissed here, because DownloadJSON, which normally
				// dismisses it, is never started.
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
				return;
			}
			Spinner Choose_Relation_Spinner = (Spinner) findViewById(R.id.choose_relation_Spr);
			ArrayAdapter<String> relationDataAdapter = new ArrayAdapter<String>
				(ShippingDetails_Activity.this, android.R.layout.simple_spinner_dropdown_item, shipping.getRelationsList());
			Choose_Relation_Spinner.setAdapter(relationDataAdapter);
			
			Spinner Recipient_State_Spinner = (Spinner) findViewById(R.id.Recipient_state_Spr);
			ArrayAdapter<String> stateDataAdapter = new ArrayAdapter<String> 
				(ShippingDetails_Activity.this,android.R.layout.simple_spinner_dropdown_item,shipping.getStates());
			Recipient_State_Spinner.setAdapter(stateDataAdapter);
			
			ArrayAdapter<Occasion> occationDataAdapter = new ArrayAdapter<Occasion> 
				(ShippingDetails_Activity.this,android.R.layout.simple_spinner_dropdown_item,shipping.getOccasionlist()){
			};
			Occation_Spinner.setAdapter(occationDataAdapter);
		
				
			//Default Position - Setting 
			Occation_Spinner.setSelection(17,false);
			
			// Choosing an occasion copies its text into the message field, replacing anything
			// typed there.
			Occation_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			    @Override
			    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			    	String selected = parent.getItemAtPosition(position).toString();
				    EditText Msg_Edit_Text = (EditText) findViewById(R.id.message_edit_text);
					Msg_Edit_Text.setText(selected);
			    }
			    @Override
			    public void onNothingSelected(AdapterView<?> parent) {}
			        });
			
			//Setting the city
			Recipient_City_ACTV.setAdapter(new ArrayAdapter<String>(ShippingDetails_Activity.this,
		    		android.R.layout.simple_spinner_dropdown_item, shipping.getCitylist()));
		    
		    //Setting the default city
		   	Recipient_City_ACTV.setSelection(36, false);
		   	
		   	//Code for Time Delivery spinner
		   	Recipient_City_ACTV.setOnItemSelectedListener(new OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
					// Each city change rebuilds the delivery time choices for that city.
					updateTimeDeliverySpinner();
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
		   	});
		   	
		   	// Called directly as well, so the time spinner has its choices even before any city
		   	// change fires the listener.
		   	updateTimeDeliverySpinner();
		   	// The saved recipients are loaded only after this task succeeds; that task then
		   	// dismisses the dialog.
		   	new DownloadJSON().execute();
		}
	}
  
  //New Recipient option Called here 
  private class DownloadJSON extends AsyncTask<Void, Void, Void> {
 		
 		
 		@Override
 		protected Void doInBackground(Void... params) {
 			
 			// Both lists are rebuilt on each run; if the request or parsing fails, the lists keep
 			// the placeholder and any recipients added before the failure.
 			world = new ArrayList<WorldPopulation>();
 			worldlist = new ArrayList<String>();
 			// The placeholder sits at index 0, which is why updateRecipents subtracts one from the
 			// position.
 			worldlist.add("New Recipient");
 			JSONArray jsonarray = null;
 			JSONObject jsonobject = new JSONObject();
			 try {
				JSONObject jsonReq = new JSONObject();
				jsonReq.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
				
				//Post Request for FriendsList
				String response = WebServices.postRequest("https://api.giftstore.example/FriendListService",jsonReq,ShippingDetails_Activity.this);
				JSONObject responseResult = new JSONObject(response);
				 
				// getJSONArray throws if "FriendsListResult" is missing, so that case ends with
				// only the placeholder.
				jsonarray = responseResult.getJSONArray("FriendsListResult");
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
		            world.add(worldpop);
		            worldlist.add(jsonobject.optString("Name"));
		        }
			 }catch (Exception e) {
					e.printStackTrace();
				}
 			
 			return null;
 		}
 		
 		@Override
 		protected void onPostExecute(Void result) {

 			// Last step of the startup chain, so the loading dialog closes here.
 			if(dialog.isShowing()){
 				dialog.dismiss();
 			}
 			// Locate the recipient spinner
 			Spinner Chose_Receip_Spinner = (Spinner) findViewById(R.id.Choose_recipient_spr);
 			 // Spinner adapter
 			Chose_Receip_Spinner.setAdapter(new ArrayAdapter<String>(ShippingDetails_Activity.this,
 			    android.R.layout.simple_spinner_dropdown_item, worldlist));
 			 
 			// Spinner on item click listener
 			Chose_Receip_Spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
 			
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
 					// Position 0 clears the recipient fields, and any other position fills them
 					// from the matching saved recipient.
 					updateRecipents(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}});
 			} 	 
 		}
  }
