/*
 * Lists add-on products for the product chosen earlier in a grid, shows how many items are in the
 * cart, and sends checkout to login or shipping details. serviceCall posts the category,
 * subcategory and product ids on a worker thread, and handler brings the response back to the main
 * thread, where products are parsed, sorted and shown through SubCategoryAdapter. The cart count
 * comes from DataStore and is refreshed on create and on resume.
 */
package com.mibetec.us2guntur;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.mibetec.us2guntur.adapters.SubCategoryAdapter;
import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.Product;
import com.mibetec.us2guntur.models.WebServices;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOnProductsActivity extends BaseActivity {

	String selectedCategoryId, selectedProductId, seletedSubCategoryId;

	Activity activity;

	private ProgressDialog dialog;
	private Handler handler = new Handler();

	GridView gridView;

	private ArrayList<Product> products = new ArrayList<Product>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addon);
		displayActionBar();

		dialog = new ProgressDialog(AddOnProductsActivity.this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		// Configured here; dismissed in the serviceCall callback once the response arrives.
		dialog.setCancelable(true);

		
		gridView = (GridView) findViewById(R.id.gridView1);
		
		updateCartCount();
		
	
		
		Button Chk_Out_Btn = (Button) findViewById(R.id.check_out);
		Chk_Out_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The null default makes a missing LoginId mean the user is not logged in, so
				// checkout goes to login first.
				if (Utilities.loadPref(getApplicationContext(), "LoginId", null) == null) {
					
					Intent now = new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(now);
				} 
				
				else{
				
					Intent now = new Intent(getApplicationContext(),ShippingDetails_Activity.class);
					startActivity(now);

				}

			}
		});
		
		serviceCall();
	}
	
	
	

	public void updateCartCount() {
		
		// With three cart entries the label reads "3 items are in cart".
		if(DataStore.getInstance().getCartList().size() == 0)
			((TextView)findViewById(R.id.cartItems)).setText("No items are in cart");
		else
			((TextView)findViewById(R.id.cartItems)).setText(""+DataStore.getInstance().getCartList().size() +" items are in cart");
	}

	private void serviceCall() {
		Thread thread = new Thread() {
			public void run() {
				try {
					final JSONObject jsonReq = new JSONObject();
					final Product product = DataStore.getInstance()
							.getSelectedProduct();

					// Category and subcategory ids come from static getters on Product; only the
					// product id comes from the selected product instance.
					jsonReq.put("categoryid", Product.getCategory_id());
					jsonReq.put("subcatid", Product.getSubcat_id());
					jsonReq.put("productid", product.getProduct_id());

					final String response = WebServices.postRequest(
							"https://iphone.shop.example/AddonProductService", jsonReq,
							AddOnProductsActivity.this);
					handler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
							// A null response leaves the grid without an adapter.
							if (response != null) {
								try {
									JSONObject resJson = new JSONObject(
											response);
									if (resJson.has("AddonProductsList")) {
										JSONArray branchArray = resJson
												.getJSONArray("AddonProductsList");
										for (int i = 0; i < branchArray
												.length(); i++) {
											Product branch = new Product(
													branchArray.getJSONObject(i));
											// Appends to the shared list; serviceCall runs only
											// from onCreate, so entries are not doubled.
											products.add(branch);
										}
										// Orders the list by Product's own comparison before it
										// reaches the adapter.
										Collections.sort(products);
										SubCategoryAdapter adapter = new SubCategoryAdapter(
												AddOnProductsActivity.this,
												products);
										gridView.setAdapter(adapter);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});

				} catch (JSONException e) {
				}
			}
		};
		thread.start();
	}

	@Override
	protected void onResume() {
		// Refreshes the label so cart changes made in other screens show when the user returns.
		updateCartCount();
		super.onResume();
	}

}
