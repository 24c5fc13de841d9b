package com.mibetec.us2guntur;

import android.os.Bundle;

/**
 * The account menu (MyAccountFragment) as a screen of its own.
 */
public class MyAccountActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayActionBar();
		getSupportActionBar().setTitle("My Account");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new MyAccountFragment()).commit();
		}
	}
}
