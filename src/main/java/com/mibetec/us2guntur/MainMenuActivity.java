/*
 * Hosts the navigation drawer and the action bar for the main screen. Drawer selections arrive
 * through onNavigationDrawerItemSelected, which sets mTitle and swaps the fragment in
 * R.id.container; the title reaches the action bar when the options menu is built and
 * restoreActionBar runs. The menu is built only while the drawer is closed; it sends search
 * queries to SearchActivity and shows a cart badge whose number comes from the DataStore cart
 * list, refreshed again in onResume.
 */
package com.mibetec.us2guntur;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mibetec.us2guntur.models.DataStore;

public class MainMenuActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {
	/**
	 * Parsed by Color.parseColor in displayActionBar, so it must stay in a format that method
	 * accepts.
	 */
	public static final String ACTION_BAR_COLOR = "#CCCCCC";

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private CharSequence mTitle;
	/**
	 * The cart action view; null until the menu is built, and updateCountView skips the badge
	 * while it is null.
	 */
	private View count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		// The drawer fragment comes from the layout, so it can only be looked up after
		// setContentView.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));

		displayActionBar();
	}

	public void displayActionBar() {
		ActionBar actionBar = getSupportActionBar();

		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(ACTION_BAR_COLOR)));
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		if (0 <= position && position < 5) {
			// The title is taken from ITEMS for positions 0 to 4.
			onSectionAttached(position);
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Only positions 0, 1, 2 and 4 replace the fragment; position 3 still updates the title
		// but leaves the container as it is.
		switch (position) {
		case 0:
			fragmentManager.beginTransaction()
					.replace(R.id.container, new MainFragment()).commit();
			break;
		case 1:
			fragmentManager.beginTransaction()
					.replace(R.id.container, new CartFragment()).commit();
			break;
		case 2:
			fragmentManager.beginTransaction()
					.replace(R.id.container, new ContactFragment()).commit();
			break;
		case 4:
			fragmentManager.beginTransaction()
					.replace(R.id.container, new MyAccountFragment()).commit();
			break;
		}
	}

	/**
	 * Indexes ITEMS directly, so callers must keep number within that array's bounds.
	 */
	public void onSectionAttached(int number) {
		mTitle = NavigationDrawerFragment.ITEMS[number];
	}

	/**
	 * Called from onCreateOptionsMenu; this is where a title chosen in the drawer becomes visible.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.category, menu);

			final MenuItem searchItem = menu.findItem(R.id.search_action);
			SearchView mSearchView = (SearchView) searchItem.getActionView();
			// Submitting opens SearchActivity with the query as "keyword" and returns true to mark
			// it handled; text changes return false, leaving the view's default handling.
			mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String arg0) {
					Intent intent = new Intent(MainMenuActivity.this,
							SearchActivity.class);
					intent.putExtra("keyword", arg0);
					startActivity(intent);
					return true;
				}

				@Override
				public boolean onQueryTextChange(String arg0) {
					return false;
				}
			});

			setUpCart(menu);
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	private void setUpCart(Menu menu) {
		MenuItem item = menu.findItem(R.id.cart_action);
		// If the menu has no cart item, the badge is not set up and count keeps its earlier value.
		if (item != null) {
			count = (View) item.getActionView();
			// Clicks on the item's action view reach the view's own listener, so the cart screen
			// is opened here.
			count.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intn = new Intent(getApplicationContext(), CartActivity.class);
					startActivity(intn);	
				}
			});
			updateCountView();
		}
	}

	private void updateCountView() {
		if (count != null) {
			TextView notifCount = (TextView) count.findViewById(R.id.count);
			// An empty cart hides the badge; a cart of 3 items shows "3".
			if (DataStore.getInstance().getCartList().size() == 0) {
				notifCount.setVisibility(View.GONE);
			} else {
				notifCount.setVisibility(View.VISIBLE);
				notifCount.setText(String.valueOf(DataStore.getInstance()
						.getCartList().size()));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// Returning true marks both items as handled here, so they are not passed on to the
		// superclass.
		if (id == R.id.search_action) {
			return true;
		} else if (id == R.id.cart_action) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// The cart may have changed while another activity was on top, so the drawer and the badge
		// are refreshed on every resume.
		if (mNavigationDrawerFragment != null) {
			mNavigationDrawerFragment.updateView();
		}
		updateCountView();
		super.onResume();
	}

}
