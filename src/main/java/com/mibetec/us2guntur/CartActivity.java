package com.mibetec.us2guntur;

import android.os.Bundle;

/**
 * The cart (CartFragment) as a screen of its own.
 */
public class CartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayActionBar();
		getSupportActionBar().setTitle("My Cart");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new CartFragment()).commit();
		}
	}
}
