package com.mibetec.us2guntur;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetec.us2guntur.adapters.MenuAdapter;

/**
 * The navigation drawer's list. A tap closes the drawer and tells the activity which entry was
 * chosen; Login also opens LoginActivity, which then returns to the main menu.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * ITEMS and ICONS are paired by index; MainMenuActivity switches on the same positions.
	 */
	public static final String[] ITEMS = { "Home", "My Cart", "Contact Us", "Login", "My Account" };
	public static final int[] ICONS = { R.drawable.ic_home, R.drawable.ic_cart, R.drawable.ic_contact, R.drawable.ic_login, R.drawable.ic_account };
	private static final int LOGIN = 3;

	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mCallbacks = (NavigationDrawerCallbacks) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The home screen comes first; after a restart the fragment manager restores the last one.
		if (savedInstanceState == null) {
			selectItem(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		mDrawerListView.setAdapter(new MenuAdapter(getActivity(), ICONS, ITEMS));
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return mDrawerListView;
	}

	/**
	 * Puts the drawer toggle on the action bar's home button.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		((ActionBarActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// MainMenuActivity shows its search and cart items only while the drawer is closed.
				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				getActivity().supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Redraws the rows, so the "My Cart" badge shows the cart's current count.
	 */
	public void updateView() {
		if (mDrawerListView != null) {
			((MenuAdapter) mDrawerListView.getAdapter()).notifyDataSetChanged();
		}
	}

	private void selectItem(int position) {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
		if (position == LOGIN) {
			Intent login = new Intent(getActivity(), LoginActivity.class);
			login.putExtra("DEST", "MyAcct");
			startActivity(login);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
