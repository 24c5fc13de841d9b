/*
 * Fetches the quick-order product list on a background thread and shows each product as a row with
 * a checkbox, name, price and image. Checked products can be added to the cart, or a product can
 * be opened in the pager-based details screen. The network call and JSON parsing run off the UI
 * thread; a handler then posts back to build the rows and dismiss the progress dialog. Each
 * checkbox carries its Product as a tag, and cartAction reads checkboxList, so that list has to be
 * rebuilt together with the rows.
 */
package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.Product;
import com.mibetec.us2guntur.models.WebServices;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickOrderActivity extends BaseActivity {
	
	/**
	 * Filled by the worker thread, then read on the UI thread after handler.post; it is also
	 * handed to DataStore as the list for the details pager.
	 */
	private ArrayList<Product> quickOrderList = new ArrayList<Product>();
	private LinearLayout quickOrderListView;
	private Handler handler = new Handler();
	private ProgressDialog dialog;
	/**
	 * One entry per rendered row, in row order; cleared and refilled in LoadQuickOrderList.
	 */
	private ArrayList<CheckBox> checkboxList=new ArrayList<CheckBox>();
	double Price;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_order_list);
		
		quickOrderListView = (LinearLayout)findViewById(R.id.quickorderlistimage);
		
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();

		quickOrderServicecall();
		displayActionBar();
		getSupportActionBar().setTitle("Quick Orders"); 
		Button cartButton=(Button)findViewById(R.id.addTo_cart);
		cartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				cartAction();
			}
		});
		
		
	}
	protected void cartAction() {
		boolean added=false;
		// Every checked box adds its tagged Product; added becomes true once any box is checked,
		// whatever addCart returns.
		for (CheckBox element : checkboxList)
		{
		    if (element.isChecked())
		    {
		    	DataStore.getInstance().addCart((Product)element.getTag());
		    	added=true;
		    }
		}
		// For example, three rows with none ticked give the toast, while one ticked row opens
		// CartActivity.
		if (added)
		{
			Intent intn = new Intent(getApplicationContext(),CartActivity.class);
			startActivity(intn);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Select atleast one item", Toast.LENGTH_LONG).show();
		}
	}


	protected void quickOrderServicecall() 
	{
		
		dialog.show();
		Thread ty = new Thread() {
			public void run() 
			{
				try 
				{
					// Runs on the worker thread; a null response skips parsing, and an empty list
					// is then rendered.
					String response = WebServices.getRequest("https://mobile.store.example/AppQuickOrderProductsListService", QuickOrderActivity.this);
					if (response != null) 
					{
						JSONObject resJson = new JSONObject(response);
						if (resJson.has("QuickOrderProductsList")) 
						{
							JSONArray orderArray = resJson.getJSONArray("QuickOrderProductsList");
							for (int i = 0; i < orderArray.length(); i++) 
							{
								Product quick = new Product(orderArray.getJSONObject(i));
								quickOrderList.add(quick);
							}
							// Orders the products by Product's own comparison before any rows are
							// built.
							Collections.sort(quickOrderList);
						}
					}

				} catch (JSONException e) {}
				// The handler was created on the UI thread, so the row building and dialog
				// dismissal posted here run on the main thread, which view changes require.
				handler.post(new Runnable() {
					@Override
					public void run() {
						LoadQuickOrderList();
						dialog.dismiss();
					}
				});
			}
		};
		ty.start();
	}

	private void LoadQuickOrderList()
	{
		
		// Clears the old rows and checkboxes so a reload does not duplicate them.
		quickOrderListView.removeAllViews();
		checkboxList.clear();
		
		for(int i = 0; i < quickOrderList.size(); i++)
		{
			
			final Product item = quickOrderList.get(i);
			// Copied into a final local so the click listener can capture it; it becomes the
			// pager's starting index.
			final int pos=i;
			View rowView = getLayoutInflater().inflate(R.layout.quick_order,null);
			final TextView Price_TextView = (TextView)rowView.findViewById(R.id.Price_quicktext_view);
			TextView product_name_TextView = (TextView)rowView.findViewById(R.id.pro_name2);
			ImageView product_imgg =(ImageView) rowView.findViewById(R.id.quickorder_image_view);
			CheckBox checkbox = (CheckBox)rowView.findViewById(R.id.quickcheckorder);
			// The tag lets cartAction recover the Product for a checked box.
			checkbox.setTag(item);
			checkboxList.add(checkbox);
			Price_TextView.setText("$ "+item.getProduct_price());
			product_name_TextView.setText(item.getProduct_name());
			Picasso.with(getApplicationContext()).load(item.getProduct_imagepath()).into(product_imgg);
			
			
			final Product product = item;
			product_imgg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					try 
					{
						DataStore.getInstance().setSelectedProduct(product);
						// Hands the whole list and this row's index to ProductDetailsActivity;
						// tapping the third row's image sets index 2, so the pager opens on that
						// product.
						DataStore.getInstance().setProducts(quickOrderList);
						DataStore.getInstance().setProductIndex(pos);
						
						Intent seven = new Intent(getApplicationContext(),ProductDetailsActivity.class);
						seven.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(seven);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}); 
			quickOrderListView.addView(rowView);
		}
		
	}

}
