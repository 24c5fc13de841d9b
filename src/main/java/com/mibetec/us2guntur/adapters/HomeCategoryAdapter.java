/*
 * Backs a list or grid of categories: each row shows one BaseData item's name and an image that
 * Picasso loads from the item's image path. Tapping a row opens the next screen, passing the
 * item's name as "title" and its id as "catId". The item named exactly "Customized Orders" goes to
 * SubCategoryActivity instead of CategoryActivity. The row count is the size of the list the
 * caller passed in.
 */
package com.mibetec.us2guntur.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2guntur.CategoryActivity;
import com.mibetec.us2guntur.R;
import com.mibetec.us2guntur.SubCategoryActivity;
import com.mibetec.us2guntur.models.BaseData;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter{

	LayoutInflater inflater = null;
	private Activity activity;
	private List<BaseData> products;
	
	
	public HomeCategoryAdapter(Activity a, List<BaseData> products) {
		this.activity = a;
		this.products = products;
		this.inflater = LayoutInflater.from(a);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position number, not the BaseData at it; callers that need the item read it
		// from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so each row gets its own click listener bound to
		// that position's item.
		View vi=	inflater.inflate(R.layout.home_cat_row,
				null);
		
		
		
		final BaseData product = products.get(position);
		TextView text = (TextView) vi.findViewById(R.id.textView1);
		ImageView image = (ImageView) vi.findViewById(R.id.imageView1);
		
		text.setText(product.getName());
		Picasso.with(activity).load(product.getImagepath()).into(image);
		
		vi.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View view) {
				// Exact, case-sensitive match, so "customized orders" takes the else branch. Only
				// this branch also sends "subCatId" with the value "0".
				if(product.getName().equals("Customized Orders"))
				{
					Intent intent = new Intent(activity, SubCategoryActivity.class);
					intent.putExtra("title", "Customized Orders"  );
					intent.putExtra("catId", product.getId());
					intent.putExtra("subCatId", "0" );
					activity.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(activity, CategoryActivity.class);
					intent.putExtra("title", product.getName()  );
					intent.putExtra("catId", product.getId());
					activity.startActivity(intent);
				}
				
			
   
			}
		});
		
		return vi;
	}

}
