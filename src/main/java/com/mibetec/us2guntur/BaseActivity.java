/*
 * Gives every screen that extends it an up arrow, a search box and a cart icon with an item-count
 * badge. onCreateOptionsMenu inflates the menu, sends a submitted query to SearchActivity, and
 * hooks up the cart action view. setUpCart and updateCountView share countView, and the badge is
 * refreshed when the menu is built and on each onResume. The count comes from the shared DataStore
 * cart list.
 */
package com.mibetec.us2guntur;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mibetec.us2guntur.models.DataStore;

public class BaseActivity extends ActionBarActivity {

	private View countView;
	private SearchView mSearchView;

	/**
	 * Subclasses call this after setting their own title so the home button shows as up;
	 * onOptionsItemSelected handles it by finishing.
	 */
	public void displayActionBar() {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.category, menu);

		MenuItem searchItem = menu.findItem(R.id.search_action);
		// The submitted text is passed to SearchActivity under the "keyword" extra.
		mSearchView = (SearchView) searchItem.getActionView();

		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String arg0) {
				Intent intent = new Intent(BaseActivity.this,
						SearchActivity.class);
				intent.putExtra("keyword", arg0);
				startActivity(intent);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String arg0) {
				// Returning false leaves typing to the SearchView's default handling.
				return false;
			}
		});
		setUpCart(menu);

		return true;
	}

	private void setUpCart(Menu menu) {
		MenuItem item = menu.findItem(R.id.cart_action);
		if (item != null) {
			// The cart item uses a custom action view, so taps come through this listener and not
			// onOptionsItemSelected.
			countView = item.getActionView();
			countView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intn = new Intent(getApplicationContext(),
							CartActivity.class);
					startActivity(intn);
				}
			});
			updateCountView();
		}
	}

	private void updateCountView() {
		// countView is null until the menu is built, so the first onResume call does nothing.
		if (countView != null) {
			TextView notifCount = (TextView) countView.findViewById(R.id.count);
			// An empty cart hides the badge instead of showing 0.
			if (DataStore.getInstance().getCartList().size() == 0)
				notifCount.setVisibility(View.GONE);
			else {
				notifCount.setVisibility(View.VISIBLE);
				notifCount.setText(""
						+ DataStore.getInstance().getCartList().size());
			}
		}
	}

	@Override
	protected void onResume() {
		updateCountView();
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {
		// Consumed with no action, since the action view handles search submission.
		case R.id.search_action:
			break;
		case R.id.cart_action:
			Intent intn = new Intent(getApplicationContext(),
					CartActivity.class);
			startActivity(intn);
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
