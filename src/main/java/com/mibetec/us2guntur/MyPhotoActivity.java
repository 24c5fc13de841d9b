/*
 * Lists the logged-in user's delivered-order photos and opens a detail screen for the tapped one.
 * onCreate sets up the list with an empty-state view and calls myPhotosServiceCall, which posts
 * the login id on a worker thread, fills photsList and the display strings in branchValues, then
 * hands control to the UI thread to build the adapter. A tap saves the row position under
 * "selectedMyPhotoInfo" before starting MyPhotoImageDisplyActivity.
 */
package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mibetec.us2guntur.models.MyPhotos;
import com.mibetec.us2guntur.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPhotoActivity extends BaseActivity{
	ListView totalMyPhots_ListView;
	 private ProgressDialog dialog;
	 private Handler handler = new Handler();
	 private List<MyPhotos> photsList = new ArrayList<MyPhotos>();
	 private ArrayList<String> branchValues = new ArrayList<String>();
	 String selectedMyPhotoInfo;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_photos);
		getSupportActionBar().setTitle("Photos");
		displayActionBar();
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		totalMyPhots_ListView=(ListView) findViewById(R.id.total_Photos_List);
		// Added over the content with the list's layout params; the ListView shows it in place of
		// itself while it has no adapter or no rows, including after a failed load.
		View emptyView = getLayoutInflater().inflate(R.layout.empty_photos, null);
	    addContentView(emptyView, totalMyPhots_ListView.getLayoutParams());
	    totalMyPhots_ListView.setEmptyView(emptyView);
	    myPhotosServiceCall();
	}
	protected void myPhotosServiceCall() {
		 dialog.show();
		  new Thread() {
		      @Override
		      public void run() {
		      try {
		        JSONObject jsonReq = new JSONObject();
		        jsonReq.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));

		      String response=(WebServices.postRequest("https://api.giftshop.example/MyPhotosListService",jsonReq,MyPhotoActivity.this));
		      JSONObject resJson = new JSONObject(response);
		      	if (resJson.has("MyPhotosResponse")) {
		      		JSONArray branchArray = resJson.getJSONArray("MyPhotosResponse");
		          // Each entry goes into both lists at the same index, so a tapped row position
		          // also indexes photsList; the lists are appended to and never cleared, so a
		          // second call repeats entries.
		          for (int i = 0; i < branchArray.length(); ++i) {
		          MyPhotos branch = new MyPhotos(branchArray.getJSONObject(i));
		          photsList.add(branch);
		          branchValues.add(branch.getReceipientname() + " with Order Id " + branch.getOrderid() + " delivered on " + branch.getDeliverydate());
		          }
		        }
		      } catch (JSONException e) {
		      }
		      // Posted whether or not parsing succeeded, so the dialog is dismissed and the list,
		      // possibly empty or partial, is shown on the UI thread.
		      handler.post(new Runnable() {
		      @Override
		      public void run() {
		      dialog.dismiss();
		      updateMyPhotosListView();
		      }
		      });
		      }
		  }.start();
		 }
	protected void updateMyPhotosListView() {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, branchValues) { };
		totalMyPhots_ListView.setAdapter(dataAdapter);
		totalMyPhots_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		    {
		    	// Saved as a string, e.g. "2" for the third row.
		    	selectedMyPhotoInfo=String.valueOf(position);
    	        Utilities.savePref(getApplicationContext(), "selectedMyPhotoInfo", selectedMyPhotoInfo);
    	        Intent chnageFnrdInformation=new Intent(getApplicationContext(),MyPhotoImageDisplyActivity.class);
    			// CLEAR_TOP reuses an existing instance of the photo screen in the task, closing
    			// anything above it, rather than stacking another.
    			chnageFnrdInformation.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(chnageFnrdInformation);
		    }
		});
	}
}
