/*
 * Runs a keyword search passed in the "keyword" extra and shows the results in a grid through
 * SubCategoryAdapter. A popup, toggled by a button, lets the user re-sort the results in
 * descending or ascending order. The request runs on a worker thread, while parsing, sorting and
 * adapter creation happen on the UI thread via the handler. The sort buttons set the static
 * Product.SORTBY, sort the list in place and ask the grid's adapter to refresh.
 */
package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.mibetec.us2guntur.adapters.SubCategoryAdapter;
import com.mibetec.us2guntur.models.Product;
import com.mibetec.us2guntur.models.WebServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity 
{
	private List<Product> products = new ArrayList<Product>();
	private GridView gridView;
	private ProgressDialog dialog;
	private Handler handler = new Handler();
	private String searchKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_layout);
		displayActionBar();

		dialog = new ProgressDialog(this);
		dialog.setMessage("Searching...Please wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		gridView = (GridView) findViewById(R.id.subcat_gridView);

		if (getIntent().getExtras() != null) 
		{
			searchKeyword = getIntent().getExtras().getString("keyword");
			// A missing or whitespace-only keyword sets no title and starts no search.
			if (searchKeyword != null && searchKeyword.trim().length() > 0) 
			{
				setTitle("Result - " + searchKeyword);
				searchServiceCall();
			}
		}
		
		final View sortByPopup =  findViewById(R.id.sortByPopUp);
		findViewById(R.id.sortByButton).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Each press flips the popup between visible and gone.
				if(sortByPopup.getVisibility() == View.VISIBLE)
				{
					sortByPopup.setVisibility(View.GONE); 
				}
				else
				{
					sortByPopup.setVisibility(View.VISIBLE);
				}
			}
		});
		
		findViewById(R.id.hightolow).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				sortByPopup.setVisibility(View.GONE); 
				// SORTBY is static, so this choice stays set after this screen for any other code
				// that reads it.
				Product.SORTBY = Product.DESCENDING;
				// Sorts the shared list in place, then asks the grid's adapter to refresh its
				// items.
				Collections.sort(SearchActivity.this.products);
				((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
			}
		});
		findViewById(R.id.lowtohigh).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				sortByPopup.setVisibility(View.GONE); 
				// Same steps as the descending button, with the ascending order.
				Product.SORTBY = Product.ASCENDING;
				Collections.sort(SearchActivity.this.products);
				((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void searchServiceCall() 
	{
		// The dialog stays up until the posted UI work dismisses it.
		dialog.show();

		Thread ty = new Thread() 
		{
			public void run() 
			{
				try 
				{
					JSONObject jsonReq=new JSONObject();
					jsonReq.put("searchkeyword",searchKeyword);
					
					final String response = WebServices.postRequest("https://mobile.store.example/SearchResultsService",jsonReq, SearchActivity.this);
					// Only a non-null response is handed to the UI thread for parsing.
					if (response != null) 
					{
						handler.post(new Runnable() 
						{
							@Override
							public void run() 
							{
								dialog.dismiss();
								try 
								{
									JSONObject resJson = new JSONObject(response);
									if (resJson.has("SearchProductsResults")) 
									{
										// optJSONArray gives null when the value is not an array,
										// which leads to the not-found toast.
										JSONArray branchArray = resJson.optJSONArray("SearchProductsResults");
										if(branchArray != null)
										{
											for (int i = 0; i < branchArray.length(); i++) 
											{
												Product branch = new Product(branchArray.getJSONObject(i));
												products.add(branch);
											}
											Collections.sort(products);
										}
										else
										{
											Toast.makeText(getApplicationContext(), "Your Search products were not found",
													Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (JSONException e) 
								{
									e.printStackTrace();
								}
								// Set even after a parse error or no results, so the grid shows
								// whatever was collected, possibly nothing.
								SubCategoryAdapter adapter = new SubCategoryAdapter(SearchActivity.this, products);
								gridView.setAdapter(adapter);
							}
						});
					}

				} 
				catch (JSONException e) {}
			}
		};
		ty.start();
	}
}
