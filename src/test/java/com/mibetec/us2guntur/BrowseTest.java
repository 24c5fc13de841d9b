/*
 * Drives the browsing screens under Robolectric. Each test launches a screen, waits for its lists
 * to fill, clicks through them, and checks the intent each click started before launching the next
 * screen with that same intent. The helper started pops the inherited nextStarted queue and checks
 * the target class, so the order of the checks must follow the order of the clicks. Prices are
 * read from the first grid cell after a sort, and cart effects are read through the DataStore
 * singleton's cart list.
 */
package com.mibetec.us2guntur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetec.us2guntur.models.CartItem;
import com.mibetec.us2guntur.models.DataStore;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends ScreenTestBase {

	/** Home category, sub-categories, sortable products, details, add-ons, second add refused; Customized Orders. */
	@Test
	public void browseToProductAndCart() throws Exception {
		// Category row 3 opens the product screen directly with sub-category id "0", where the
		// other rows open a category screen.
		LinearLayout cats = homeLists();
		cats.getChildAt(3).performClick();
		Intent custom = started(SubCategoryActivity.class);
		assertEquals("0", custom.getStringExtra("subCatId"));
		cats.getChildAt(0).performClick();
		Intent cakes = started(CategoryActivity.class);
		assertEquals("Cakes", cakes.getStringExtra("title"));
		assertEquals("1", cakes.getStringExtra("catId"));
		CategoryActivity category = launch(CategoryActivity.class, cakes);
		GridView subs = (GridView) category.findViewById(R.id.gridView1);
		// The sub-category grid gets its adapter only after loading, so reading its count any
		// earlier would fail.
		waitFor(() -> subs.getAdapter() != null);
		assertEquals(2, subs.getAdapter().getCount());
		// getView with a null convertView builds a fresh row from the adapter, and the test relies
		// on its click acting like a tap on the laid-out cell.
		View row = subs.getAdapter().getView(0, null, subs);
		assertEquals("Chocolate Cakes", text(row, R.id.textView1));
		// The second row's button opens its sub-category, id 12, without going through the row
		// click.
		subs.getAdapter().getView(1, null, subs).findViewById(R.id.button1).performClick();
		assertEquals("12", started(SubCategoryActivity.class).getStringExtra("subCatId"));
		row.performClick();
		Intent chocolate = started(SubCategoryActivity.class);
		assertEquals("1", chocolate.getStringExtra("catId"));
		assertEquals("11", chocolate.getStringExtra("subCatId"));
		SubCategoryActivity products = launch(SubCategoryActivity.class, chocolate);
		GridView grid = (GridView) products.findViewById(R.id.subcat_gridView);
		// sortedFirst reads getChildAt(0), so the grid must have laid out a cell, not just
		// received an adapter.
		waitFor(() -> grid.getChildCount() > 0);
		assertEquals(3, grid.getAdapter().getCount());
		// Sort id 0 clicks nothing and reads the initial order. Of the three products, high-to-low
		// puts the 25.00 one first and low-to-high the 15.00 one.
		assertEquals("$ 15.00", sortedFirst(products, grid, 0));
		assertEquals("$ 25.00", sortedFirst(products, grid, R.id.hightolow));
		assertEquals("$ 15.00", sortedFirst(products, grid, R.id.lowtohigh));
		// After the low-to-high sort, cell 0 is the cheapest product, which the details screen
		// must name.
		grid.getChildAt(0).performClick();
		ProductDetailsActivity details = launch(ProductDetailsActivity.class, started(ProductDetailsActivity.class));
		assertEquals("Walnut Brownie Box", text(details, R.id.zoom_pro_name_txt));
		click(details, R.id.add_to_cart_btn);
		AddOnProductsActivity addOns = launch(AddOnProductsActivity.class, started(AddOnProductsActivity.class));
		assertEquals("1 items are in cart", text(addOns, R.id.cartItems));
		GridView extras = (GridView) addOns.findViewById(R.id.gridView1);
		waitFor(() -> extras.getAdapter() != null);
		assertEquals(4, extras.getAdapter().getCount());
		// The details screen is still alive after add-ons opened, so a second tap hits the
		// duplicate check: a dialog shows and the cart keeps one line.
		click(details, R.id.add_to_cart_btn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("This product already exist in cart", shadowOf(dialog).getMessage().toString());
		assertEquals(1, DataStore.getInstance().getCartList().size());
	}

	/** The search box opens SearchActivity; its grid re-sorts both ways; no match shows a toast. */
	@Test
	public void searchShowsSortableResults() throws Exception {
		MainMenuActivity home = launch(MainMenuActivity.class);
		// Idling the main looper lets the toolbar menu be built before the search item is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		MenuItem item = ((Toolbar) home.findViewById(R.id.action_bar)).getMenu().findItem(R.id.search_action);
		item.expandActionView();
		((SearchView) item.getActionView()).setQuery("cake", true);
		// setQuery with submit true fires the query listener, which must start the search screen
		// with the typed keyword.
		Intent search = started(SearchActivity.class);
		assertEquals("cake", search.getStringExtra("keyword"));
		SearchActivity results = launch(SearchActivity.class, search);
		GridView grid = (GridView) results.findViewById(R.id.subcat_gridView);
		waitFor(() -> grid.getChildCount() > 0);
		assertEquals(3, grid.getAdapter().getCount());
		// The keyword matches three products: high-to-low starts at 35.00 and low-to-high at
		// 25.00.
		assertEquals("$ 35.00", sortedFirst(results, grid, R.id.hightolow));
		assertEquals("$ 25.00", sortedFirst(results, grid, R.id.lowtohigh));
		launch(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("keyword", "zeppelin"));
		// The reply for a keyword with no match comes later, so the toast is awaited rather than
		// read at once.
		waitFor(() -> "Your Search products were not found".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Quick order refuses an empty choice, then puts the checked items in the cart and opens CartActivity. */
	@Test
	public void quickOrderAddsCheckedItems() throws Exception {
		// The quick order link lies outside the category list, so it is found from the home
		// screen's root view.
		homeLists().getRootView().findViewById(R.id.quick_order_txtvew).performClick();
		QuickOrderActivity quick = launch(QuickOrderActivity.class, started(QuickOrderActivity.class));
		LinearLayout rows = (LinearLayout) quick.findViewById(R.id.quickorderlistimage);
		waitFor(() -> rows.getChildCount() > 0);
		assertEquals(6, rows.getChildCount());
		click(quick, R.id.addTo_cart);
		assertEquals("Select atleast one item", ShadowToast.getTextOfLatestToast());
		// A null from nextStarted proves the empty choice opened no screen.
		assertNull(nextStarted());
		((CheckBox) rows.getChildAt(0).findViewById(R.id.quickcheckorder)).setChecked(true);
		((CheckBox) rows.getChildAt(2).findViewById(R.id.quickcheckorder)).setChecked(true);
		// Rows 0 and 2 were checked, and the cart must hold them in row order, which the name
		// checks below rely on.
		click(quick, R.id.addTo_cart);
		started(CartActivity.class);
		List<CartItem> cart = DataStore.getInstance().getCartList();
		assertEquals(2, cart.size());
		assertEquals(text(rows.getChildAt(0), R.id.pro_name2), cart.get(0).getProduct().getProduct_name());
		assertEquals(text(rows.getChildAt(2), R.id.pro_name2), cart.get(1).getProduct().getProduct_name());
	}

	private LinearLayout homeLists() throws Exception {
		LinearLayout cats = (LinearLayout) launch(MainMenuActivity.class).findViewById(R.id.allCatView);
		// The category list is filled after launch, so callers get it only once it has children.
		waitFor(() -> cats.getChildCount() > 0);
		return cats;
	}

	private Intent started(Class<?> screen) {
		Intent intent = nextStarted();
		// If nothing was started the intent is null and getComponent throws, which fails the test.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks the sort entry (if any), lets the grid lay out again and reads its first cell's price. */
	private static String sortedFirst(android.app.Activity screen, GridView grid, int sort) {
		// 0 is never a resource id, so callers pass it to read the grid in its current order.
		if (sort != 0) {
			click(screen, sort);
		}
		// The sort re-lays the grid through posted work, and idling the main looper for 100 ms
		// lets that run so cell 0 holds the new first product.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return text(grid.getChildAt(0), R.id.price_txt);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
