package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import com.mibetec.us2guntur.adapters.SubCategoryAdapter;
import com.mibetec.us2guntur.models.Product;
import com.mibetec.us2guntur.models.WebServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products of one sub-category (subCatId "0": of the whole category), sortable by price as on
 * SearchActivity.
 */
public class SubCategoryActivity extends BaseActivity {

	private List<Product> products = new ArrayList<Product>();
	private GridView gridView;
	private SubCategoryAdapter adapter;
	private ProgressDialog dialog;
	private Handler handler = new Handler();
	private String catId, subCatId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_layout);
		displayActionBar();
		if (getIntent().getExtras() != null) {
			setTitle(getIntent().getExtras().getString("title"));
			catId = getIntent().getExtras().getString("catId");
			subCatId = getIntent().getExtras().getString("subCatId");
		}

		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...Please wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		gridView = (GridView) findViewById(R.id.subcat_gridView);
		adapter = new SubCategoryAdapter(this, products);
		gridView.setAdapter(adapter);

		final View sortByPopup = findViewById(R.id.sortByPopUp);
		findViewById(R.id.sortByButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sortByPopup.setVisibility(sortByPopup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(R.id.hightolow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sortByPopup.setVisibility(View.GONE);
				sortBy(Product.DESCENDING);
			}
		});
		findViewById(R.id.lowtohigh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sortByPopup.setVisibility(View.GONE);
				sortBy(Product.ASCENDING);
			}
		});

		productsServiceCall();
	}

	private void sortBy(int order) {
		Product.SORTBY = order;
		Collections.sort(products);
		adapter.notifyDataSetChanged();
	}

	private void productsServiceCall() {
		dialog.show();
		new Thread() {
			public void run() {
				try {
					JSONObject jsonReq = new JSONObject();
					jsonReq.put("categoryid", catId);
					jsonReq.put("subcatid", subCatId);
					final String response = WebServices.postRequest(
							WebServices.VIEWMORE_PRODUCTS_SERVICE, jsonReq,
							SubCategoryActivity.this);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							if (response != null) {
								try {
									JSONArray array = new JSONObject(response)
											.getJSONArray("ViewMoreProductsList");
									for (int i = 0; i < array.length(); i++) {
										products.add(new Product(array.getJSONObject(i)));
									}
									Collections.sort(products);
									adapter.notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
				} catch (JSONException e) {
				}
			}
		}.start();
	}
}
