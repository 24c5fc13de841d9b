/*
 * Collects a reminder (name, message, occasion, date and lead time in days) and posts it as JSON
 * to a reminder service. onCreate builds the form and starts DownloadJSON1, which loads shipping
 * details, ship timings and shipping charges off the main thread. Its onPostExecute fills the
 * occasion spinner from the shipping details. The set button runs doValidations and, only if that
 * passes, addRemainderServiceCall. The month, day and lead time sent come from fields that the
 * date picker and the spinner listeners update, not from the text boxes.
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRemainderActivity extends BaseActivity {

	EditText nameOfAddReminder_EditText;
	EditText yourSubjectAddReminder_EditText;
	Spinner OccasionAddReminder_Spinner;
	EditText dateOfOccasionAddReminder_EditText;
	Spinner reminderDaysOfAddReminder_Spinner;
	/**
	 * Date sent with the reminder; mMonth is zero-based as in Calendar, so it is shifted by one
	 * when shown or sent.
	 */
	public int mYear;
	public int mMonth;
	public int mDay;
	/**
	 * Today's date, read once in onCreate and used only for the first text in the date box.
	 */
	int yy;
	int mm;
	int dd;
	private ProgressDialog dialog;
	/**
	 * Text of the chosen occasion; it stays null until the occasion spinner reports a selection,
	 * which needs DownloadJSON1 to succeed.
	 */
	String selectedOccation;
	/**
	 * Lead time as a string from "1" to "10", set by the days spinner listener.
	 */
	String selectedNumOfDays;
	private ShippingDetails shipping;
	public HashMap<String, String> charges;
	private ShipTimings shipTimings;
	Spinner OccasionRemainder_Spinner, reminderDays_Spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_reminder);
		getSupportActionBar().setTitle("Add Reminder");
		displayActionBar();

		dialog = new ProgressDialog(AddRemainderActivity.this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();

		final Calendar c = Calendar.getInstance();
		yy = c.get(Calendar.YEAR);
		mm = c.get(Calendar.MONTH);
		dd = c.get(Calendar.DAY_OF_MONTH);
		// the shown default date is also the one sent when no date is picked
		mYear = yy;
		mMonth = mm;
		mDay = dd;

		nameOfAddReminder_EditText = (EditText) findViewById(R.id.nameOfRemind_Text);
		yourSubjectAddReminder_EditText = (EditText) findViewById(R.id.yourSubject_Text);
		OccasionAddReminder_Spinner = (Spinner) findViewById(R.id.Occasion_AddReminder_spr);
		dateOfOccasionAddReminder_EditText = (EditText) findViewById(R.id.dateOfOccasion__AddReminder_edittxt);
		reminderDaysOfAddReminder_Spinner = (Spinner) findViewById(R.id.remindd_Select_spr);

		// Calendar months run from 0 to 11, so March (2) is shown as "3/…".
		dateOfOccasionAddReminder_EditText.setText((mm + 1) + "/" + dd + "/"
				+ yy);

		Button setreminder_AddReminder_Button = (Button) findViewById(R.id.setreminder_AddReminder_Btn);
		setreminder_AddReminder_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (doValidations()) {
					addRemainderServiceCall();
				}
			}
		});

		ImageView DateOfOccationAddReminder_ImageView = (ImageView) findViewById(R.id.change_OccasionDate_img_vew);
		DateOfOccationAddReminder_ImageView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The picker always opens on today's date, because the fields are reset to
						// the current date before the dialog is built.
						final Calendar mcurrentDate = Calendar.getInstance();
						mYear = mcurrentDate.get(Calendar.YEAR);
						mMonth = mcurrentDate.get(Calendar.MONTH);
						mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
						DatePickerDialog mDatePicker = new DatePickerDialog(
								AddRemainderActivity.this,
								new DatePickerDialog.OnDateSetListener() {
									@Override
									public void onDateSet(DatePicker datepicker,
											int selectedyear,
											int selectedmonth, int selectedday) {
										Calendar myCalendar = Calendar
												.getInstance();
										myCalendar.set(Calendar.YEAR,
												selectedyear);
										myCalendar.set(Calendar.MONTH,
												selectedmonth);
										myCalendar.set(Calendar.DAY_OF_MONTH,
												selectedday);
										String myFormat = "MM/dd/yyyy";
										SimpleDateFormat sdf = new SimpleDateFormat(
												myFormat, Locale.FRANCE);
										// The text box shows the formatted date, but the request
										// uses the mDay, mMonth and mYear fields set just below.
										dateOfOccasionAddReminder_EditText
												.setText(sdf.format(myCalendar
														.getTime()));
										mDay = selectedday;
										mMonth = selectedmonth;
										mYear = selectedyear;
									}
								}, mYear, mMonth, mDay);
						mDatePicker.show();
					}
				});

		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(
				AddRemainderActivity.this,
				android.R.layout.simple_spinner_item, new String[] { "1 Day",
						"2 Days", "3 Days", "4 Days", "5 Days", "6 Days",
						"7 Days", "8 Days", "9 Days", "10 Days" }) {
		};
		modeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		reminderDaysOfAddReminder_Spinner.setAdapter(modeAdapter);
		reminderDaysOfAddReminder_Spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int pos, long arg3) {
						// Items are in order from "1 Day", so a position of 2 ("3 Days") gives
						// "3".
						selectedNumOfDays = String.valueOf(pos + 1);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		// Runs after the spinners and views exist, because onPostExecute uses dialog and the
		// occasion spinner.
		new DownloadJSON1().execute();
		Button resetAddReminder_Bottn = (Button) findViewById(R.id.reset_AddReminder_Btn);
		resetAddReminder_Bottn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				nameOfAddReminder_EditText.setText("");
				yourSubjectAddReminder_EditText.setText("");
				// Clearing the date makes doValidations fail until a date is picked again; mDay
				// and mMonth keep their last values.
				dateOfOccasionAddReminder_EditText.setText("");
			}

		});

	}

	/**
	 * Created with the activity on the main thread, so the runnables posted from the worker thread
	 * run on the UI thread and may touch views.
	 */
	private Handler handler = new Handler();

	/**
	 * Builds the request on the UI thread, sends it on a new thread, and handles the reply through
	 * handler, which dismisses the progress dialog.
	 */
	protected void addRemainderServiceCall() {
		dialog.show();
		final JSONObject json = new JSONObject();
		try {

			json.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
			json.put("remaindername", nameOfAddReminder_EditText.getText()
					.toString());
			// If selectedOccation is null, org.json's put removes the "occasion" key instead of
			// storing a null.
			json.put("occasion", selectedOccation);
			// Zero-based month plus one, so a December pick (11) is sent as "12"; the year is not
			// sent.
			json.put("occasionmonth", String.valueOf(mMonth + 1));
			json.put("occasionday", String.valueOf(mDay));
			json.put("remaindday", selectedNumOfDays);
			json.put("message", yourSubjectAddReminder_EditText.getText()
					.toString());

			Thread thread = new Thread() {
				@Override
				public void run() {
					final String response = WebServices.postRequest(
							"https://service.example/InsertRemainderService",
							json, AddRemainderActivity.this);
					handler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
							try {
								// A reply that is not valid JSON throws here. The catch below only
								// logs it, so no toast appears, although the dialog has already
								// been dismissed.
								JSONObject resultJson = new JSONObject(response);
								// Success needs an exact string match; any other reply, including
								// a missing key, shows the failure toast and keeps the form
								// filled.
								if (resultJson.has("remainderservice")
										&& resultJson.getString(
												"remainderservice").equals(
												"remainder inserted successfully")) {
									nameOfAddReminder_EditText.setText("");
									yourSubjectAddReminder_EditText
											.setText("");
									dateOfOccasionAddReminder_EditText
											.setText("");
									Toast.makeText(getApplicationContext(),
											"Remainder inserted successfully.",
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getApplicationContext(),
											"Remainder not inserted.",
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

	/**
	 * Checks the fields in order and marks only the first empty one, so a second empty field is
	 * flagged only after the first is filled. It returns true only when all three are non-empty.
	 */
	protected boolean doValidations() {
		boolean valid = false;
		if (nameOfAddReminder_EditText.getText().length() == 0) {
			nameOfAddReminder_EditText.setError("Please enter Name");
		} else if (yourSubjectAddReminder_EditText.getText().length() == 0) {
			yourSubjectAddReminder_EditText.setError("Please enter Address");
		} else if (dateOfOccasionAddReminder_EditText.getText().length() == 0) {
			dateOfOccasionAddReminder_EditText.setError("Please enter Zip Code");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Shipping Deatils
	 * 
	 * */

	class DownloadJSON1 extends AsyncTask<Void, Void, Void> {

		/**
		 * The three requests run in sequence in one try block, so a failure in an earlier request
		 * leaves the later fields unset.
		 */
		@Override
		protected Void doInBackground(Void... arg) {

			try {
				String response = WebServices.getRequest(
						"https://service.example/ShippingDetailsList",
						AddRemainderActivity.this);

				// If any step fails, the later requests are skipped and their fields
				// keep their earlier values.
				JSONObject respObject = new JSONObject(response);
				shipping = new ShippingDetails(respObject);

				String response1 = WebServices.getRequest(
						"https://service.example/ShipTimingsService",
						AddRemainderActivity.this);
				shipTimings = new ShipTimings(new JSONObject(response1));

				String response2 = WebServices.getRequest(
						"https://service.example/ShippingChargesService",
						AddRemainderActivity.this);
				JSONObject responseADdressObjJ = new JSONObject(response2);
				// optJSONArray returns null when the key is missing, and the loop then throws; the
				// catch below logs it and leaves charges empty.
				JSONArray josnArray = responseADdressObjJ
						.optJSONArray("shippingcharges");
				charges = new HashMap<String, String>();
				for (int i = 0; i < josnArray.length(); i++) {
					// Maps city name to charge; a city that appears twice keeps the last charge.
					charges.put(josnArray.getJSONObject(i).optString(
							"cityname"), josnArray.getJSONObject(i).optString(
							"shippingcharge"));
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			dialog.dismiss();
			// A null shipping means the first request or its parsing failed, so the occasion
			// spinner is left without an adapter.
			if (shipping == null) {
				Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
				return;
			}

			ArrayAdapter<Occasion> occationDataAdapter = new ArrayAdapter<Occasion>(
					AddRemainderActivity.this,
					android.R.layout.simple_spinner_item,
					shipping.getOccasionlist()) {
			};
			OccasionAddReminder_Spinner.setAdapter(occationDataAdapter);
			OccasionAddReminder_Spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {

							// Stores the item's toString text, which addRemainderServiceCall sends
							// as the occasion.
							selectedOccation = OccasionAddReminder_Spinner
									.getSelectedItem().toString();

						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}

					});

		}

	}

}
