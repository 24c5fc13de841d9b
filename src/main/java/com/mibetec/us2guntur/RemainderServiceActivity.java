/*
 * Lists the logged-in user's reminders, fetched by posting the stored "LoginId", and opens the add
 * or modify screens. onCreate sets up the list with an empty-state view, then a short-lived thread
 * posts back to the UI thread to start the fetch. The fetch thread parses the reply into two lists
 * filled side by side, model objects and display strings, and the UI thread then binds the strings
 * to the ListView. Tapping a row saves its position as a preference for ModifyRemainderActivity.
 */
package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.mibetec.us2guntur.models.RemainderService;
import com.mibetec.us2guntur.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemainderServiceActivity extends BaseActivity 
{
	ListView remainder_ListView;
	private Handler handler = new Handler();
	/**
	 * Appended in the same loop as remainderDetails, so index i of each list refers to the same
	 * reminder.
	 */
	private List<RemainderService> remaindersList = new ArrayList<RemainderService>();
	private ProgressDialog dialog;
	private ArrayList<String> remainderDetails = new ArrayList<String>();
	String selectedRemaiderInformation;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_service);

		remainder_ListView = (ListView) findViewById(R.id.reminder_listveww);

		View emptyView = getLayoutInflater().inflate(R.layout.empty_reminder, null);
		// Added with the ListView's layout params so it sits in the same place; setEmptyView shows
		// it while the adapter has no rows.
		addContentView(emptyView, remainder_ListView.getLayoutParams());
		remainder_ListView.setEmptyView(emptyView);

		getSupportActionBar().setTitle("Reminder Details");
		displayActionBar();

		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		// binding
		Button addRemiander_Button = (Button) findViewById(R.id.addReminder_ReminderService_Btn);
		addRemiander_Button.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent addRemiander = new Intent(getApplicationContext(),AddRemainderActivity.class);
				addRemiander.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(addRemiander);
			}
		});

		// This thread only posts to the handler, so remaindersListServiceCall runs on the UI
		// thread after onCreate returns; that method starts its own thread for the network work.
		Thread triger = new Thread() 
		{
			public void run() 
			{
				handler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						dialog.dismiss();
						remaindersListServiceCall();
					}
				});
			}
		};
		triger.start();
	}

	protected void remaindersListServiceCall() 
	{
		dialog.show();

		Thread ti = new Thread() 
		{
			public void run() 
			{
				try 
				{
					JSONObject jsonRes = new JSONObject();
					JSONObject jsonReq = new JSONObject();
					// Sends an empty string when no LoginId has been saved.
					jsonReq.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
					
					 String response = WebServices.postRequest("https://mobile.store.example/ViewRemainderService",jsonReq, RemainderServiceActivity.this);
					 JSONObject resJson = new JSONObject(response);
					if (resJson.has("remainderslist")) 
					{
						JSONArray branchArray = resJson.getJSONArray("remainderslist");
						for (int i = 0; i < branchArray.length(); i++) 
						{
							RemainderService remainder = new RemainderService(	branchArray.getJSONObject(i));
							remaindersList.add(remainder);
							// With name A, occasion B and date C, the row text reads "A's B on C".
							remainderDetails.add(remainder.getName() + "'s "+ remainder.getOccation() + " on "+ remainder.getOccationDate());
						}
					}
				
				} 
			
				catch (Exception e) {}
				// Reached even after a failure, since every exception is swallowed above; entries
				// added before it stay, and the list still refreshes.
				handler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						dialog.dismiss();
						updateRemainderListView();
					}
				});
			}
		};
		ti.start();
	}

	protected void updateRemainderListView() 
	{
		// The adapter is built over remainderDetails, which the worker thread filled before this
		// post.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, remainderDetails) 
		{
		};
		remainder_ListView.setAdapter(dataAdapter);
		remainder_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int pos, long arg3) 
			{
				// Only the row position is stored, as a string, so the screen reading it gets an
				// index in list order rather than the reminder itself.
				selectedRemaiderInformation = String.valueOf(pos);
				Utilities.savePref(getApplicationContext(), "selectedRemainderInfor",selectedRemaiderInformation);
				Intent chnageFnrdInformation = new Intent(getApplicationContext(),ModifyRemainderActivity.class);
				chnageFnrdInformation.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(chnageFnrdInformation);
			}
		});
	}
}
