package com.mibetec.us2guntur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Test;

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
}
