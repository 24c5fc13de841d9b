/*
 * Draws one menu row per label, pairing items[i] with the drawable images[i]. The "My Cart" row
 * also gets a count badge read from the shared cart in DataStore.
 */
package com.mibetec.us2guntur.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetec.us2guntur.R;
import com.mibetec.us2guntur.models.DataStore;

public class MenuAdapter extends ArrayAdapter<String> {
	private String[] items;
	private int[] images;

	public MenuAdapter(Context context , int[] images,  String[] items) {
		super(context, R.layout.menu_row, items);
		this.items = items;
		this.images = images;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.menu_row,
				parent, false);
		
		// The match ignores case, so "MY CART" also gets the badge. The badge hides when the cart
		// is empty and otherwise shows the item count; three cart items give "3".
		if(items[position].equalsIgnoreCase("My Cart")){
			TextView notifCount = (TextView) row.findViewById(R.id.count);
			if(DataStore.getInstance().getCartList().size() == 0){
				notifCount.setVisibility(View.GONE);
			}else{
				notifCount.setVisibility(View.VISIBLE);
				notifCount.setText(String.valueOf(DataStore.getInstance().getCartList().size()));
			}
		}

		
		
		TextView textView = (TextView) row.findViewById(R.id.text);
		textView.setText(items[position]);
		// set image to ImageView
		ImageView image = (ImageView) row.findViewById(R.id.image);
		// images must hold at least as many entries as items, or this index throws.
		image.setImageResource(images[position]);
		
		return row;
	}
}
