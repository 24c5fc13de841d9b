package com.mibetec.us2guntur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetec.us2guntur.models.DataStore;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainMenuActivityTest extends ScreenTestBase {

	@Test
	public void startShowsDrawerAndHomeScreenWithTheBackendsLists() throws Exception {
		final MainMenuActivity activity = launch(MainMenuActivity.class);

		assertNotNull(activity.findViewById(R.id.drawer_layout));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
		final LinearLayout allCategories = (LinearLayout) activity.findViewById(R.id.allCatView);
		waitFor(() -> allCategories.getChildCount() > 0);
		assertEquals(4, allCategories.getChildCount());
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
	}

	/** Section headers fold their lists; the arrows page the slider through the indicator; it advances itself until home is left. */
	@Test
	public void homeSectionsFoldAndSliderPages() throws Exception {
		MainMenuActivity a = launch(MainMenuActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		View left = a.findViewById(R.id.arrow_left), right = a.findViewById(R.id.arrow_right);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(View.GONE, left.getVisibility());
		for (int[] s : new int[][] { { R.id.seasonal_txtvew, R.id.seasonalView }, { R.id.allTimeGifts_txtvew, R.id.allTimeView }, { R.id.allCategories_txtvew, R.id.allCatView } }) {
			click(a, s[0]);
			assertEquals(View.GONE, a.findViewById(s[1]).getVisibility());
			click(a, s[0]);
			assertEquals(View.VISIBLE, a.findViewById(s[1]).getVisibility());
		}
		right.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, left.getVisibility());
		right.performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.GONE, right.getVisibility());
		left.performClick();
		left.performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());
		pick(a, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());
	}

	/** The loading dialog goes with the screen that is left while home loads (from a server that never answers). */
	@Test
	public void loadingDialogClosesWithTheScreen() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			Utilities.savePref(app, "server", "http://127.0.0.1:" + silent.getLocalPort());
			ActivityController<MainMenuActivity> c = Robolectric.buildActivity(MainMenuActivity.class).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			c.pause().stop().destroy();
			assertFalse(loading.isShowing());
		}
	}

	/** Drawer entries swap the fragment and title or start Login; both cart badges follow the cart; the cart item opens CartActivity. */
	@Test
	public void drawerEntriesAndCartBadges() throws Exception {
		ActivityController<MainMenuActivity> c = Robolectric.buildActivity(MainMenuActivity.class).setup();
		MainMenuActivity a = c.get();
		assertTrue(pick(a, 1) instanceof CartFragment);
		assertTrue(pick(a, 2) instanceof ContactFragment);
		assertTrue(pick(a, 4) instanceof MyAccountFragment);
		a.supportInvalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("My Account", a.getSupportActionBar().getTitle());
		assertTrue(pick(a, 0) instanceof MainFragment);
		pick(a, 3);
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("MyAcct", login.getStringExtra("DEST"));
		View cart = ((Toolbar) a.findViewById(R.id.action_bar)).getMenu().findItem(R.id.cart_action).getActionView();
		TextView badge = cart.findViewById(R.id.count);
		assertEquals(View.GONE, badge.getVisibility());
		DataStore.getInstance().addCart(CartTest.product("111", "25.00", "Cake", 0));
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		TextView row = drawer(a).getChildAt(1).findViewById(R.id.count);
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals("1", row.getText().toString());
		cart.performClick();
		assertEquals(CartActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Contact us phones call their numbers, mail opens a chooser, Facebook and Twitter load in the WebView. */
	@Test
	public void contactUsLinks() throws Exception {
		View v = pick(launch(MainMenuActivity.class), 2).getView();
		Object[][] calls = { { R.id.phone_Image, "tel:+91-40-00000001" }, { R.id.phone_text, "tel:+91-40-00000001" },
				{ R.id.phone_24_Image, "tel:+91-0000000002" }, { R.id.phone_24_text, "tel:+91-0000000002" },
				{ R.id.phone_7_10_Image, "tel:+91-0000000003" }, { R.id.phone_7_10_text, "tel:+91-0000000003" },
				{ R.id.phone_usa_Image, "tel:001 555 0000004" }, { R.id.Phone_usatext, "tel:001 555 0000004" } };
		for (Object[] call : calls) {
			v.findViewById((int) call[0]).performClick();
			Intent i = nextStarted();
			assertEquals(Intent.ACTION_CALL, i.getAction());
			assertEquals(call[1], i.getData().toString());
		}
		for (int id : new int[] { R.id.email_Image, R.id.email_text }) {
			v.findViewById(id).performClick();
			Intent i = nextStarted();
			assertEquals(Intent.ACTION_CHOOSER, i.getAction());
			assertEquals(Intent.ACTION_SEND, ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		}
		WebView web = v.findViewById(R.id.webview);
		Object[][] pages = { { R.id.facebook_Image, "https://www.facebook.com/examplepage" }, { R.id.twitter_Image, "https://twitter.com/exampleaccount" },
				{ R.id.facebook_text, "https://www.facebook.com/examplepage" }, { R.id.twitter_text, "https://twitter.com/exampleaccount" } };
		for (Object[] page : pages) {
			v.findViewById((int) page[0]).performClick();
			assertEquals(page[1], shadowOf(web).getLastLoadedUrl());
		}
	}

	private static ListView drawer(MainMenuActivity a) {
		return (ListView) a.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
	}

	private static Fragment pick(MainMenuActivity a, int position) {
		ListView list = drawer(a);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return a.getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
