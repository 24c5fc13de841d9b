/*
 * Loads and edits the signed-in user's personal details. onCreate prepares a progress dialog and
 * calls updateAreadSpinner, which posts the stored login id to the personal information service on
 * a worker thread and parses the reply into a PersonalInformation. The handler then passes that
 * object to updateCompanyTableView on the UI thread. That method fills the text views and wires
 * the update button, whose listener reads the same views back into a JSON body, posts it on
 * another worker thread and reports the outcome with a toast.
 */
package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.us2guntur.models.PersonalInformation;
import com.mibetec.us2guntur.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity {

    private ProgressDialog dialog;
    SharedPreferences emails, passwords, name, image, id;
    private SharedPreferences userid;
    /**
     * Created on the UI thread along with the activity, so runnables posted to it can update views
     * and show toasts.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_information);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        displayActionBar();
        getSupportActionBar().setTitle("Personal Information");

        updateAreadSpinner();
    }

    /**
     * The request body is built before the thread starts, and the dialog is shown first. The
     * posted runnable dismisses the dialog in both the data and the no-data case.
     */
    private void updateAreadSpinner() {
        dialog.show();
        JSONObject json = new JSONObject();
        try {
            json.put("loginid", Utilities.loadPref(getApplicationContext(),
                    "LoginId", ""));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        new Thread() {
            // Written on the worker thread and read in the posted runnable, which is posted only
            // after any assignment. It stays null on a null response, on a parse error, or on a
            // reply without the expected object key.
            private PersonalInformation info;

            public void run() {
                String response = WebServices.postRequest(
                        "https://iphone.us2guntur.com/PersonalInformation",
                        json, PersonalInformationActivity.this);

                if (response != null) {
                    try {
                        JSONObject jsonResp = new JSONObject(response);
                        // The key must match the server's spelling exactly; a reply without it
                        // counts as no data.
                        if (jsonResp.has("personalinforamtion")) {
                            info = new PersonalInformation(
                                    jsonResp.getJSONObject("personalinforamtion"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (info != null) {
                            updateCompanyTableView(info);
                        } else {
                            Toast.makeText(getApplicationContext(), "No Data",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

        }.start();
    }

    /**
     * Writes each field into its view; the email view shows the stored LoginId, not a value from
     * the response. The click listener is attached only here, so the update button does nothing
     * until the details have loaded.
     */
    private void updateCompanyTableView(PersonalInformation info) {

        TextView loginPersnl_TextView = (TextView) findViewById(R.id.loginn_Persnl_Text);
        loginPersnl_TextView.setText(info.getDesignation());

        TextView namePersnl_TextView = (TextView) findViewById(R.id.name_Persnl_Text);
        namePersnl_TextView.setText(info.getName());

        TextView emailPersnl_TextView = (TextView) findViewById(R.id.email_Persnl_Text);
        emailPersnl_TextView.setText(Utilities.loadPref(
                getApplicationContext(), "LoginId", ""));

        TextView dOBPersnl_TextView = (TextView) findViewById(R.id.dOB_Persnl_Text);
        dOBPersnl_TextView.setText(info.getBdate());

        TextView addressPersnl_TextView = (TextView) findViewById(R.id.address_Persnl_Text);
        addressPersnl_TextView.setText(info.getAddress());

        TextView cityPersnl_TextView = (TextView) findViewById(R.id.city_Persnl_Text);
        cityPersnl_TextView.setText(info.getCity());

        TextView statePersnl_TextView = (TextView) findViewById(R.id.state_persnl_Text);
        statePersnl_TextView.setText(info.getState());

        TextView countryPersnl_TextView = (TextView) findViewById(R.id.country_persnlText);
        countryPersnl_TextView.setText(info.getCountry());

        TextView designationPersnl_TextView = (TextView) findViewById(R.id.designation_Persnl_Text);
        designationPersnl_TextView.setText(info.getDesignation());

        TextView indstryPersnl_TextView = (TextView) findViewById(R.id.indstry_Persnl_Text);
        indstryPersnl_TextView.setText(info.getIndustry());

        TextView zipcodePersnl_TextView = (TextView) findViewById(R.id.zipcode_Persnl_Text);
        zipcodePersnl_TextView.setText(info.getZip_code());

        TextView phnNoPersnl_TextView = (TextView) findViewById(R.id.phnNo_Persnl_Text);
        phnNoPersnl_TextView.setText(info.getPhoneno());

        Button updatePersnlInfo_Button = (Button) findViewById(R.id.update_PersnlInfo_btn);
        updatePersnlInfo_Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                changePersonalDetailsServiceCall();

            }
        });

    }

    /**
     * Reads the current text of the same views that updateCompanyTableView filled, so whatever
     * they show at click time is sent. The body carries loginid plus ten fields, and the date of
     * birth goes under the key birthday.
     */
    protected void changePersonalDetailsServiceCall() {

        TextView namePersnl_TextView = (TextView) findViewById(R.id.name_Persnl_Text);

        TextView addressPersnl_TextView = (TextView) findViewById(R.id.address_Persnl_Text);

        TextView dOBPersnl_TextView = (TextView) findViewById(R.id.dOB_Persnl_Text);

        TextView statePersnl_TextView = (TextView) findViewById(R.id.state_persnl_Text);

        TextView countryPersnl_TextView = (TextView) findViewById(R.id.country_persnlText);

        TextView designationPersnl_TextView = (TextView) findViewById(R.id.designation_Persnl_Text);

        TextView indstryPersnl_TextView = (TextView) findViewById(R.id.indstry_Persnl_Text);

        TextView zipcodePersnl_TextView = (TextView) findViewById(R.id.zipcode_Persnl_Text);

        TextView phnNoPersnl_TextView = (TextView) findViewById(R.id.phnNo_Persnl_Text);

        TextView cityPersnl_TextView = (TextView) findViewById(R.id.city_Persnl_Text);

        // Final so that the anonymous thread below may capture it.
        final JSONObject json = new JSONObject();
        try {
            json.put("loginid", Utilities.loadPref(getApplicationContext(),
                    "LoginId", ""));
            json.put("name", namePersnl_TextView.getText().toString());
            json.put("address", addressPersnl_TextView.getText().toString());
            json.put("birthday", dOBPersnl_TextView.getText().toString());
            json.put("state", statePersnl_TextView.getText().toString());
            json.put("country", countryPersnl_TextView.getText().toString());
            json.put("designation", designationPersnl_TextView.getText()
                    .toString());
            json.put("industry", indstryPersnl_TextView.getText().toString());
            json.put("zipcode", zipcodePersnl_TextView.getText().toString());
            json.put("phoneno", phnNoPersnl_TextView.getText().toString());
            json.put("city", cityPersnl_TextView.getText().toString());

            // The thread starts only if every put succeeded; a JSONException skips the request
            // entirely and no toast appears.
            new Thread() {
                public void run() {

                    final String response = WebServices.postRequest("https://iphone.us2guntur.com/ChangePersonalDetails", json,
                            PersonalInformationActivity.this);

                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();

                            try {

                                // Success requires the updatepersonaldetails value to equal the
                                // exact success text. Any other value, a missing key, or a reply
                                // that fails to parse shows the failure toast.
                                JSONObject resultJson = new JSONObject(response);

                                if (resultJson.has("updatepersonaldetails")
                                        && resultJson.getString("updatepersonaldetails").equals("Personal Details Updated Successfully")) {
                                    Toast.makeText(getApplicationContext(), "Personal Details Updated Successfully",
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Personal Details Not Updated",
                                            Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Personal Details Not Updated", Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                }

            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
