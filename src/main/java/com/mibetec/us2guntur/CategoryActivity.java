/*
 * Shows the subcategories of one category as a grid. onCreate reads a title and category id from
 * the launching intent, shows a progress dialog and calls subCategoriesServiceCall. That method
 * fetches the list on a worker thread, then posts back to the main thread to dismiss the dialog
 * and attach a CategoryAdapter. The adapter reads the activity's subCategoryArrayList directly, so
 * the list is replaced before the adapter is set. Tapping a cell or its button opens
 * SubCategoryActivity for that subcategory.
 */
package com.mibetec.us2guntur;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2guntur.models.SubCategory;
import com.mibetec.us2guntur.models.WebServices;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CategoryActivity extends BaseActivity {

	/**
	 * Built on the main thread while the activity is constructed, so runnables posted to it run on
	 * the UI thread, where views may be changed.
	 */
	private Handler handler = new Handler();
	private ProgressDialog dialog;

	/**
	 * Starts empty and is replaced whole by the worker thread's result; getCount and getView read
	 * whichever list this field holds.
	 */
	private ArrayList<SubCategory> subCategoryArrayList = new ArrayList<SubCategory>();
	private String catId, title;
	CategoryAdapter adapter;
	Activity activity;

	GridView gridView;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras both title and catId stay null, and the concatenation on the next line
		// turns a null title into the text "null".
		if (getIntent().getExtras() != null) {
			title = getIntent().getExtras().getString("title");
			catId = getIntent().getExtras().getString("catId");
		}

		setTitle("" + title);
		displayActionBar();
		setContentView(R.layout.activity_category);
		gridView = (GridView) findViewById(R.id.gridView1);

		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...Please wait..");
		dialog.setIndeterminate(true);
		// Cancelable, so the user may dismiss it before the fetch returns; the posted runnable
		// therefore checks isShowing before dismissing.
		dialog.setCancelable(true);
		dialog.show();

		subCategoriesServiceCall();

	}

	private void subCategoriesServiceCall() {
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread because the web call blocks; it swaps the list
				// reference before any adapter reads it.
				subCategoryArrayList = WebServices.getSubCategories(
						CategoryActivity.this, catId);

				// The dialog and grid may only be touched on the main thread, so this work is
				// handed to the handler.
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (dialog.isShowing())
							dialog.dismiss();
						CategoryAdapter adapter = new CategoryAdapter(
								CategoryActivity.this);
						gridView.setAdapter(adapter);
					}
				});
			}
		}.start();
	}

	/**
	 * Binds each SubCategory in the activity's list to one grid cell, reading the outer list on
	 * every call rather than keeping a copy.
	 */
	public class CategoryAdapter extends BaseAdapter {

		private Activity activity;

		LayoutInflater inflater = null;

		public CategoryAdapter(Activity a) {
			activity = a;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return subCategoryArrayList.size();
		}

		@Override
		public Object getItem(int position) {

			return subCategoryArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The position doubles as the item id.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so each cell that is shown
			// gets a fresh view.
			View vi = inflater.inflate(R.layout.cat_row, null);

			// Final so both click listeners below capture this cell's subcategory.
			final SubCategory subCat = subCategoryArrayList.get(position);

			TextView text = (TextView) vi.findViewById(R.id.textView1);

			final ImageView image = (ImageView) vi.findViewById(R.id.imageView1);
			Button viewMore_bttn = (Button) vi.findViewById(R.id.button1);
			text.setText(subCat.getName());
			// Picasso fetches the image asynchronously and places it into the cell's ImageView
			// when it arrives.
			Picasso.with(activity).load(subCat.getImagePath()).into(image);

			// The button and the whole cell (below) start the same screen with the same three
			// extras: name as title, category id and subcategory id.
			viewMore_bttn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v("TEST", "viewmore");
					Intent i = new Intent(activity, SubCategoryActivity.class);
					i.putExtra("title", subCat.getName());
					i.putExtra("catId", subCat.getCategoryId());
					i.putExtra("subCatId", subCat.getSubCategoryId());
					startActivity(i);
				}
			});

			vi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v("TEST", "viewmore");
					Intent i = new Intent(activity, SubCategoryActivity.class);
					i.putExtra("title", subCat.getName());
					i.putExtra("catId", subCat.getCategoryId());
					i.putExtra("subCatId", subCat.getSubCategoryId());
					startActivity(i);
				}
			});

			return vi;
		}
	}

}
