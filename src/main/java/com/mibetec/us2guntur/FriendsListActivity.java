/*
 * Shows the logged-in user's friends as a list of names fetched from a web service and opens an
 * edit screen for the tapped friend. onCreate sets up the layout, a progress dialog and an add
 * button, then triggers friendsListServiceCall on the main thread. That method shows the dialog
 * and runs the POST on a worker thread, which parses the reply into two parallel lists. The
 * handler then dismisses the dialog and calls updateFriendsListView, which binds the names and
 * stores the tapped row index as a preference for the next screen.
 */
package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.mibetec.us2guntur.models.FriendsDetails;
import com.mibetec.us2guntur.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListActivity extends BaseActivity {

	/**
	 * Created while the activity is constructed on the main thread, so every Runnable posted to it
	 * runs there; both the initial call and the post-load UI update depend on that.
	 */
	private Handler handler = new Handler();
	private ProgressDialog dialog;
	ListView friendsNamesListView;
	String selectedFrndInformation;
	static int position;
	/**
	 * Parallel to friendsDetails: index i in both lists comes from the same reply entry, so a list
	 * position also identifies the full record.
	 */
	private List<FriendsDetails> FriendList = new ArrayList<FriendsDetails>();
	private ArrayList<String> friendsDetails = new ArrayList<String>();
	ArrayList<WorldPopulation> world;
	ArrayList<String> worldlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendslist);
		friendsNamesListView = (ListView) findViewById(R.id.frndslist_listvew);
		this.getSupportActionBar().setTitle("Friends List");
		displayActionBar();
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		Button friendsAdd_Button = (Button) findViewById(R.id.addFrnd_friendlist_Btn);
		friendsAdd_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent addFrnd = new Intent(getApplicationContext(),
						AddFriendActivity.class);
				addFrnd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(addFrnd);

			}
		});

		// The worker thread only posts back to the handler, so friendsListServiceCall itself runs
		// on the main thread, where dialog.show must be called.
		new Thread() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						friendsListServiceCall();
					}
				});
			}
		}.start();
	}

	protected void friendsListServiceCall() {
		dialog.show();
		// The request runs off the UI thread; results are posted back through the handler
		Thread myThread = new Thread() {
			@Override
			public void run() {

				try {
					JSONObject JSON = new JSONObject();
					JSONObject jsonReq = new JSONObject();
					jsonReq.put(
							"loginid",
							Utilities.loadPref(getApplicationContext(),
									"LoginId", ""));
					// The request body carries only the login id read from preferences, with an
					// empty string as the default.
					String response = WebServices.postRequest(
							"https://service.example/FriendListService",
							jsonReq, FriendsListActivity.this);

					JSONObject resJson = new JSONObject(response);
					// Without the FriendsListResult key nothing is added, and any exception during
					// the request or parsing is caught; in both cases the list shows whatever
					// names were collected up to that point.
					if (resJson.has("FriendsListResult")) {
						JSONArray branchArray = resJson
								.getJSONArray("FriendsListResult");
						for (int i = 0; i < branchArray.length(); i++) {
							FriendsDetails branch = new FriendsDetails(
									branchArray.getJSONObject(i));
							FriendList.add(branch);
							friendsDetails.add(branch.getName());

						}
					}
				} catch (Exception e1) {

				}

				// Posted after the try block, so the dialog is dismissed and the list rebound
				// whether the load succeeded or not.
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						updateFriendsListView();
						
					}
				});
			}
		};
		myThread.start();

	}

	protected void updateFriendsListView() {

		// The adapter is backed by friendsDetails directly and is built only after the worker
		// thread has finished appending to it.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, friendsDetails) {

		};
		friendsNamesListView.setAdapter(dataAdapter);
		friendsNamesListView
				.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						
						// Only the row index is passed on, as a string preference: tapping the
						// third row saves "2", and the next screen must resolve it against the
						// same order as FriendList.
						selectedFrndInformation = String.valueOf(arg2);
						Utilities.savePref(getApplicationContext(),
								"selectedFriendInfromation",
								selectedFrndInformation);
						Intent chnageFnrdInformation = new Intent(
								getApplicationContext(),
								ModifyFriendsDetailsActivity.class);
						chnageFnrdInformation
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(chnageFnrdInformation);

					}
				});

	}

}
