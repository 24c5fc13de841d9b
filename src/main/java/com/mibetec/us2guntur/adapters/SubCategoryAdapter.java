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
import com.mibetec.us2guntur.ProductDetailsActivity;
import com.mibetec.us2guntur.R;
import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.Product;

import java.util.List;

/**
 * Product grid cells: image, name and price. A tap opens ProductDetailsActivity on that product,
 * paging through the same list.
 */
public class SubCategoryAdapter extends BaseAdapter {

	private Activity activity;
	private List<Product> products;
	LayoutInflater inflater = null;

	public SubCategoryAdapter(Activity a, List<Product> products) {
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
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = inflater.inflate(R.layout.subcat_row, null);

		final Product product = products.get(position);
		TextView name = (TextView) vi.findViewById(R.id.textView1);
		TextView price = (TextView) vi.findViewById(R.id.price_txt);
		ImageView image = (ImageView) vi.findViewById(R.id.imageView1);

		name.setText(product.getProduct_name());
		price.setText("$ " + product.getProduct_price());
		Picasso.with(activity).load(product.getProduct_imagepath()).into(image);

		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataStore.getInstance().setSelectedProduct(product);
				DataStore.getInstance().setProducts(products);
				DataStore.getInstance().setProductIndex(position);

				Intent intent = new Intent(activity, ProductDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		});

		return vi;
	}
}
