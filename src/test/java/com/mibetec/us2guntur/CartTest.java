/*
 * Checks the cart and the models behind it: CartActivity's rows and totals, Product ordering, the
 * DataStore duplicate rule and cake check, CartItem totals and JSON, and Order JSON. The product
 * helper builds each Product from the JSON fields the app parses, varying only id, price,
 * description and priority. All cart changes go through the DataStore singleton, so the screen and
 * the models read one shared cart.
 */
package com.mibetec.us2guntur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mibetec.us2guntur.models.CartItem;
import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.Order;
import com.mibetec.us2guntur.models.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import backend.ShopBackend;

public class CartTest extends ScreenTestBase {

	static Product product(String id, String price, String description, int priority) throws Exception {
		// The image URL is built on ShopBackend.start().url(), so product images point at the test
		// backend.
		String image = ShopBackend.start().url() + "/images/product-" + id + ".png";
		return new Product(new JSONObject().put("product_id", id).put("product_name", "Gift " + id).put("product_price", price)
				.put("product_description", description).put("product_imagepath", image).put("subcat_id", "11")
				.put("subcat_name", "Chocolate Cakes").put("category_id", "1").put("priority", priority));
	}

	/** Rows, quantity changes the total, checkout by login state, remove, empty cart. */
	@Test
	public void cartEditsRemovesAndChecksOut() throws Exception {
		DataStore.getInstance().addCart(product("111", "25.00", "Cake", 0));
		DataStore.getInstance().addCart(product("212", "20.00", "Roses", 0));
		CartActivity cart = launch(CartActivity.class);
		LinearLayout rows = (LinearLayout) cart.findViewById(R.id.cart_list);
		// Each cart line is one child of cart_list, and 25.00 + 20.00 gives the 45.00 total.
		assertEquals(2, rows.getChildCount());
		assertEquals("2 items are in cart", text(cart, R.id.cartItems));
		assertEquals("$ 45.00", text(cart, R.id.ordersTotal_text_view));
		((EditText) rows.getChildAt(0).findViewById(R.id.quantity_textt_view)).setText("3");
		// Setting the first row's quantity to 3 updates the total at once: 3 × 25.00 + 20.00 =
		// 95.00.
		assertEquals("$ 95.00", text(cart, R.id.ordersTotal_text_view));
		// Checkout goes to login while nobody is logged in, and to shipping once loggedInUser has
		// set a user.
		click(cart, R.id.check_out);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		loggedInUser();
		click(cart, R.id.check_out);
		assertEquals(ShippingDetails_Activity.class.getName(), nextStarted().getComponent().getClassName());
		// Removing the first line leaves the 20.00 product. Removing the last swaps the rows for
		// an empty-cart view and hides cart_relative.
		rows.getChildAt(0).findViewById(R.id.Rmv_img).performClick();
		assertEquals(1, rows.getChildCount());
		assertEquals("1 items are in cart", text(cart, R.id.cartItems));
		assertEquals("$ 20.00", text(cart, R.id.ordersTotal_text_view));
		rows.getChildAt(0).findViewById(R.id.Rmv_img).performClick();
		assertEquals("No items are in cart", text(cart, R.id.cartItems));
		assertNotNull(rows.getChildAt(0).findViewById(R.id.empty_cart_img));
		assertEquals(View.GONE, cart.findViewById(R.id.cart_relative).getVisibility());
	}

	/** Product order: priority difference when set, else price in the SORTBY direction; a non-numeric price compares as 0. */
	@Test
	public void productOrder() throws Exception {
		// Both priorities are set, so the result is their difference, 3 − 1 = 2, whatever the
		// prices.
		assertEquals(2, product("1", "9", "", 3).compareTo(product("2", "5", "", 1)));
		Product cheap = product("1", "5.50", "", 0), dear = product("2", "12", "", 0), odd = product("3", "n/a", "", 0);
		List<Product> list = new ArrayList<>(List.of(dear, cheap));
		Collections.sort(list);
		assertEquals(List.of(cheap, dear), list);
		// SORTBY is static, so DESCENDING stays in force for every later Product comparison until
		// it is set again.
		Product.SORTBY = Product.DESCENDING;
		Collections.sort(list);
		assertEquals(List.of(dear, cheap), list);
		// A price of n/a yields 0 against 5.50 whichever side it is on.
		assertEquals(0, odd.compareTo(cheap));
		assertEquals(0, cheap.compareTo(odd));
	}

	/** addCart refuses a product id already in the cart and keeps its quantity; isCakeWordExist ignores case. */
	@Test
	public void cartRefusesSameIdAndSpotsCakes() throws Exception {
		DataStore store = DataStore.getInstance();
		assertFalse(store.isCakeWordExist());
		assertTrue(store.addCart(product("7", "10", "Red roses", 0)));
		assertFalse(store.isCakeWordExist());
		store.getCartList().get(0).setQuantity(4);
		// The same id 7 with another price and a cake description is refused, so the quantity
		// stays 4 and the cake check stays false.
		assertFalse(store.addCart(product("7", "99", "Chocolate CAKE", 0)));
		assertEquals(1, store.getCartList().size());
		assertEquals(4, store.getCartList().get(0).getQuantity());
		assertFalse(store.isCakeWordExist());
		// "cheeseCake" matches although the word is joined and mixed-case, so the check finds cake
		// inside the text without regard to case.
		assertTrue(store.addCart(product("8", "10", "A cheeseCake box", 0)));
		assertTrue(store.isCakeWordExist());
	}

	/** CartItem: quantity times price, an unparseable price counts 0; toJson sends three strings. */
	@Test
	public void cartItemTotalAndJson() throws Exception {
		CartItem item = new CartItem(product("111", "150.5", "", 0));
		item.setQuantity(3);
		// 3 × 150.5 = 451.5.
		assertEquals(451.5, item.getTotal(), 1e-9);
		JSONObject json = item.toJson();
		assertEquals("3", json.get("quantity"));
		assertEquals("150.5", json.get("price"));
		assertEquals("111", json.get("productid"));
		// A price that does not parse gives a total of 0 rather than an exception.
		assertEquals(0, new CartItem(product("2", "ask us", "", 0)).getTotal(), 0);
	}

	/** Order.toJson: whole-number ship charge, amount of items and both charges, cart lines as orderproducts. */
	@Test
	public void orderJson() throws Exception {
		DataStore.getInstance().addCart(product("111", "25.00", "", 0));
		DataStore.getInstance().addCart(product("212", "20.00", "", 0));
		DataStore.getInstance().getCartList().get(0).setQuantity(2);
		Order order = new Order();
		order.setShipCharge("12.75");
		order.setTimeBasedCharge("5");
		JSONObject json = order.toJson();
		// The ship charge 12.75 is sent cut to its whole part, 12.
		assertEquals("12", json.get("ship_charge"));
		// The amount uses the full charges: 2 × 25.00 + 20.00 = 70.00, plus 12.75 and 5, gives
		// 87.75.
		assertEquals("87.75", json.get("amount"));
		JSONArray lines = json.getJSONArray("orderproducts");
		assertEquals(2, lines.length());
		assertEquals("2", lines.getJSONObject(0).get("quantity"));
		assertEquals("212", lines.getJSONObject(1).get("productid"));
		// A time charge of None, or null, adds nothing: 70.00 + 12.75 = 82.75.
		order.setTimeBasedCharge("None");
		assertEquals("82.75", order.toJson().get("amount"));
		order.setTimeBasedCharge(null);
		assertEquals("82.75", order.toJson().get("amount"));
	}
}
