/*
 * Shows the shared DataStore cart as a list of inflated rows, each with price, name, description,
 * image, an editable quantity and a delete icon. LoadUIElements rebuilds every row from cartList,
 * and updateCartCount refreshes the item count and, through updateTotalView, the order total. A
 * quantity edit updates the item and the total, and a delete removes the item and rebuilds the
 * rows. Checkout goes to login when no LoginId is saved, and to the shipping screen otherwise.
 */
package com.mibetec.us2guntur;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2guntur.models.CartItem;
import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.Product;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CartFragment extends Fragment {

	private View view;
	private LinearLayout listView;
	private ArrayList<CartItem> cartList;
	double Price, ttl_price, Quantity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_cart, container, false);

		// Holds the list that DataStore returned, so removing an item here removes it from that
		// list.
		cartList = DataStore.getInstance().getCartList();
		listView = (LinearLayout) view.findViewById(R.id.cart_list);
		LoadUIElements();
		updateCartCount();
		return view;
	}

	public void updateCartCount() {

		if (DataStore.getInstance().getCartList().size() == 0) {
			((TextView) view.findViewById(R.id.cartItems))
					.setText("No items are in cart");
		} else
			((TextView) view.findViewById(R.id.cartItems))
					.setText(DataStore.getInstance().getCartList().size()
							+ " items are in cart");
		updateTotalView();

	}

	private void LoadUIElements() {
		// Clears old rows first, so calling this again after a delete does not duplicate the list.
		listView.removeAllViews();
		if (cartList.size() == 0) {

			// With no items, the cart layout and description are hidden and an empty-cart row is
			// shown instead.
			RelativeLayout cart = (RelativeLayout) view
					.findViewById(R.id.cart_relative);
			cart.setVisibility(View.GONE);
			View rowView;
			rowView = getActivity().getLayoutInflater().inflate(
					R.layout.empty_cart, null);
			listView.addView(rowView);
			ImageView view = (ImageView) this.view
					.findViewById(R.id.empty_cart_img);

			this.view.findViewById(R.id.descrrrlinear).setVisibility(View.GONE);

		} else {

			this.view.findViewById(R.id.descrrrlinear).setVisibility(
					View.VISIBLE);

			for (CartItem item : cartList) {

				Product p = item.getProduct();
				// A final copy so the quantity and delete listeners act on this row's item.
				final CartItem pItem = item;
				View rowView;
				rowView = getActivity().getLayoutInflater().inflate(
						R.layout.newcart, null);
				TextView Price_TextView = (TextView) rowView
						.findViewById(R.id.Price_text_view);
				TextView product_name_TextView = (TextView) rowView
						.findViewById(R.id.pro_name);
				final EditText Qty_EditText = (EditText) rowView
						.findViewById(R.id.quantity_textt_view);
				Qty_EditText.setText(String.valueOf(item.getQuantity()));

				Qty_EditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					@Override
					public void afterTextChanged(Editable arg0) {
						// Empty or non-numeric text leaves qty at 0, so clearing the box sets the
						// quantity to 0 before the total is recomputed.
						int qty = 0;

						try {
							qty = Integer.parseInt(arg0.toString());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						
						pItem.setQuantity(qty);
						updateTotalView();

					}
				});

				TextView Descrip_TextView = (TextView) rowView
						.findViewById(R.id.descrip_textt_view);
				ImageView Carty_img = (ImageView) rowView
						.findViewById(R.id.Gift_image_view);
				Price_TextView.setText("$ "
						+ Utilities.getDecimalFormat(Double.parseDouble(p
								.getProduct_price())));
				product_name_TextView.setText(p.getProduct_name());
				Descrip_TextView.setText(p.getProduct_description());
				Picasso.with(getActivity()).load(p.getProduct_imagepath())
						.into(Carty_img);

				ImageView delete_btn = (ImageView) rowView
						.findViewById(R.id.Rmv_img);

				delete_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Removes by object, and then both rebuilds the rows and recounts, because
						// the row views hold no index.
						cartList.remove(pItem);
						LoadUIElements();
						updateCartCount();
					}
				});

				listView.addView(rowView);

			}
		}

		// Bound on every rebuild, replacing the earlier listener, so it is present in both the
		// empty and the non-empty case.
		Button Chk_Out_Btn = (Button) view.findViewById(R.id.check_out);

		Chk_Out_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null default is used so that a missing login is detected.
				String LoginList = Utilities.loadPref(getActivity(), "LoginId",
						null);
				if (LoginList == null) {
					Intent now = new Intent(getActivity(), LoginActivity.class);
					startActivity(now);

				} else {
					Intent now = new Intent(getActivity(),
							ShippingDetails_Activity.class);
					startActivity(now);

				}

			}
		});

	}

	private void updateTotalView() {
		double total = 0;
		// Sums each item's own total; for example, totals of 10.5 and 4.25 show as the sum of
		// 14.75, formatted by Utilities.
		for (CartItem item : cartList) {
			total = total + item.getTotal();
		}

		TextView ordersTotal_TextView = (TextView) view
				.findViewById(R.id.ordersTotal_text_view);

		ordersTotal_TextView.setText("$ "
				+ Utilities.getDecimalFormat(Double.parseDouble(String
						.valueOf(total))));

	}

	/**
	 * Opens the connection and decodes on the calling thread, so it blocks that thread. It returns
	 * null when an IOException occurs.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		try {
			Log.e("src", src);
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			Log.e("Bitmap", "returned");
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Exception", String.valueOf(e.getMessage()));
			return null;
		}
	}

}
