/*
 * Covers the shipping form, credit notes and payment against the test backend. openShipping saves
 * a friend for the logged-in user and puts one product in the cart before the shipping screen
 * opens, so the friend shows up among the recipients. launchConfirmation skips the form: it builds
 * the Order by hand in DataStore and saves both charge preferences. payNow catches the payment
 * intent; the tests run that screen themselves and pass its result back to the confirmation with
 * receiveResult. Lists and network replies arrive after launch, so most checks first wait on a
 * condition.
 */
package com.mibetec.us2guntur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.mibetec.us2guntur.models.CreditNote;
import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.Order;
import com.mibetec.us2guntur.models.Product;
import com.mibetec.us2guntur.models.WebServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CheckoutTest extends ScreenTestBase {

	/**
	 * The same recipient name is saved as the friend and set on the hand-built Order, and the
	 * summary and order checks compare against it.
	 */
	private static final String FRIEND = "Asha Rao";

	/** The lists, the friend as recipient (with the friend's city), the date picker, and the Order that submit builds. */
	@Test
	public void shippingDetailsBuildsTheOrderForASavedFriend() throws Exception {
		ShippingDetails_Activity a = openShipping();
		Spinner occasion = spinner(a, R.id.Occation_spr), city = spinner(a, R.id.Recipient_city_act), time = spinner(a, R.id.time_delivery_spinner);
		// Before a recipient is picked the form shows 11 relations, 8 states, the occasion at
		// position 17 and three time slots.
		assertEquals(11, spinner(a, R.id.choose_relation_Spr).getCount());
		assertEquals(8, spinner(a, R.id.Recipient_state_Spr).getCount());
		assertEquals(17, occasion.getSelectedItemPosition());
		assertEquals("Just Because", occasion.getSelectedItem().toString());
		assertEquals("Bengaluru", city.getSelectedItem());
		assertEquals(List.of("9AM-1PM IST", "1PM-5PM IST", "6PM-9PM IST 5$"), items(time));
		assertEquals(List.of("New Recipient", FRIEND), items(spinner(a, R.id.Choose_recipient_spr)));

		// Picking the saved friend fills the fields and the city from the friend and reloads the
		// time slots, which grow from three to four. The wait covers that reload.
		spinner(a, R.id.Choose_recipient_spr).setSelection(1);
		waitFor(() -> time.getCount() == 4);
		assertEquals("Hyderabad", city.getSelectedItem());
		assertEquals(FRIEND, text(a, R.id.Recipient_name_edit_text1));
		assertEquals("4 Temple Road", text(a, R.id.Recipient_address_edit));
		assertEquals("9848012345", text(a, R.id.Phone_no_edit_text));
		assertEquals("500001", text(a, R.id.Zip_code_edit_text));

		// The picker is taken as the latest dialog, moved 40 days ahead and confirmed with the
		// positive button. The field must then show that day as MM/dd/yy in the US locale.
		click(a, R.id.change_date_img_vew);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 40);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		String date = new SimpleDateFormat("MM/dd/yy", Locale.US).format(day.getTime());
		assertEquals(date, text(a, R.id.delivery_dt_edit_Text));

		// Position 3 is the fourth slot, sent as T4 with a time charge of 10. The default occasion
		// at position 17 is sent as id 18.
		time.setSelection(3);
		click(a, R.id.btn_submit);
		// Submit leaves the built Order in DataStore, so it is read from there.
		Order order = DataStore.getInstance().getOrder();
		assertEquals(FRIEND, order.getRecipientName());
		assertEquals(date, order.getDeliverDate());
		assertEquals("Hyderabad", order.getRecipientCity());
		assertEquals("18", order.getOcassionId());
		assertEquals("T4", order.getShipTimings());
		assertEquals("8.00", order.getShipCharge());
		assertEquals("10", order.getTimeBasedCharge());
		assertEquals(Confrom_Order_Activity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Submit names the first empty field, in the order name, address, phone, zip, and goes nowhere. */
	@Test
	public void submitReportsTheFirstEmptyField() throws Exception {
		ShippingDetails_Activity a = openShipping();
		spinner(a, R.id.Choose_recipient_spr).setSelection(1);
		// Waiting until the friend's name is filled keeps that fill from overwriting the blanks
		// typed below.
		waitFor(() -> !text(a, R.id.Recipient_name_edit_text1).isEmpty());
		int[] ids = { R.id.Recipient_name_edit_text1, R.id.Recipient_address_edit, R.id.Phone_no_edit_text, R.id.Zip_code_edit_text };
		String[] errors = { "Please enter Name", "Please enter Address", "Please enter Phone Number", "Please enter Zip Code" };
		for (int id : ids)
			type(a, id, "");
		// Each submit must flag field i. The field then gets "1", so the next submit moves on to
		// the next empty field.
		for (int i = 0; i < ids.length; i++) {
			click(a, R.id.btn_submit);
			String error = String.valueOf(((EditText) a.findViewById(ids[i])).getError());
			assertTrue(error, error.startsWith(errors[i]));
			type(a, ids[i], "1");
		}
		// None of the four refused submits started a screen, and the loop ends without a fifth
		// submit.
		assertNull(nextStarted());
	}

	/** Credit notes: a valid one reports its balance, an expired one marks the field and keeps no balance, an unknown one is refused; validity dates compare as dates. */
	@Test
	public void creditNoteIsCheckedWithTheBackend() throws Exception {
		ShippingDetails_Activity a = openShipping();
		type(a, R.id.creditNote_txt, "CN1001");
		click(a, R.id.creditApply_Btn);
		// A ProgressDialog is also an AlertDialog, so the wait skips it and stops at the dialog
		// carrying the backend's reply.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Credit Note is Valid & You have balance credit of 25.0 $", shadowOf(dialog).getMessage().toString());

		type(a, R.id.creditNote_txt, "CN1002");
		click(a, R.id.creditApply_Btn);
		waitFor(() -> "Credit Date expired".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Date of Credit Id is expired", String.valueOf(((EditText) a.findViewById(R.id.creditNote_txt)).getError()));
		assertNull(a.balanceamount);
		// a date of this year on which day-first text and the date disagree, where there is one
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is zero-based. past is false in January, and from February to November on
		// days from the 28th onward. In those cases the other text is built, and that note must
		// keep its balance.
		boolean past = now.get(Calendar.MONTH) > 0 && (now.get(Calendar.DAY_OF_MONTH) < 28 || now.get(Calendar.MONTH) == 11);
		String note = "{balanceamount:'5',creditnoteid:'CN1',loginid:'x',validitydate:'" + now.get(Calendar.YEAR) + (past ? "-28-01'}" : "-01-12'}");
		// updateCreditNote is called directly with a hand-built note, so only the screen's own
		// validity check runs, with no backend lookup.
		a.updateCreditNote(new CreditNote(new JSONObject(note)));
		assertEquals(past, a.balanceamount == null);

		type(a, R.id.creditNote_txt, "CN9999");
		click(a, R.id.creditApply_Btn);
		waitFor(() -> "Invalid Credit NoteID / Promo code".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The summary, Pay now, the gateway page with its fields, a paid transaction and its confirmation. */
	@Test
	public void paidOrderIsConfirmedAndTheCartEmptied() throws Exception {
		Confrom_Order_Activity confirm = launchConfirmation();
		String summary = text(confirm, R.id.order_summary_txt);
		// The total is the 25.00 item plus the 8.00 ship charge and the 5 time charge: 38.00.
		for (String part : new String[] { "Recipient: " + FRIEND, "Delivery date: 12/24/30", "Chocolate Truffle Cake x 1: $ 25.00", "Total: $ 38.00" })
			assertTrue(summary, summary.contains(part));
		Intent request = payNow(confirm);
		String id = Utilities.loadPref(app, "orderid", "");
		// The order is marked paid before the payment screen is built, so that screen finds a paid
		// transaction.
		backend.markPaid(id);
		// The saved address holds & and #, which must be encoded in the page URL; parsing the
		// query back must give the same text.
		Utilities.savePref(app, "Address", "4 Temple Road & Main #2");
		ActivityController<CcavenuePaymentActivity> pay = Robolectric.buildActivity(CcavenuePaymentActivity.class, request).setup();
		WebView web = pay.get().findViewById(R.id.ccavenue_webView);
		// The payment screen loads the gateway page and then finishes by itself. Both must happen
		// before its URL and result are read.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && pay.get().isFinishing());
		// Runs the rest of the lifecycle. The result code and intent stay readable from the shadow
		// afterwards.
		pay.pause().stop().destroy();
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("Amount=3135.0&Order_Id=" + id + "&"));
		assertEquals("4 Temple Road & Main #2", Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("delivery_cust_address"));
		assertEquals(Activity.RESULT_OK, shadowOf(pay.get()).getResultCode());
		String txnid = shadowOf(pay.get()).getResultIntent().getStringExtra("txnid");
		assertFalse(txnid.isEmpty());

		// The payment result goes to the confirmation screen, as the platform would deliver it. On
		// success that screen empties the cart, shows a toast with the order id and the
		// transaction id, and opens the main menu.
		shadowOf(confirm).receiveResult(request, Activity.RESULT_OK, shadowOf(pay.get()).getResultIntent());
		waitFor(() -> DataStore.getInstance().getCartList().isEmpty());
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.contains("order " + id) && toast.contains(txnid));
		assertEquals(MainMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** An unpaid order: the payment screen says the transaction failed and the confirmation asks to try again. */
	@Test
	public void unpaidOrderIsReportedAsNotGoneThrough() throws Exception {
		Confrom_Order_Activity confirm = launchConfirmation();
		Intent request = payNow(confirm);
		ActivityController<CcavenuePaymentActivity> pay = Robolectric.buildActivity(CcavenuePaymentActivity.class, request).setup();
		// The order is unpaid when the screen checks it, so the screen finishes with
		// RESULT_CANCELED.
		waitFor(() -> pay.get().isFinishing());
		pay.pause().stop().destroy();
		backend.markPaid(Utilities.loadPref(app, "orderid", ""));
		assertEquals("Transaction failed", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay.get()).getResultCode());

		// A cancelled result with no data makes the confirmation ask for a retry and keep the
		// cart's one line.
		shadowOf(confirm).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals("Payment did not go through, please try again", ShadowToast.getTextOfLatestToast());
		assertEquals(1, DataStore.getInstance().getCartList().size());
	}

	/** With the backend unreachable the form says so, and submit still names the empty field. */
	@Test
	public void shippingListsThatFailToLoadAreReported() throws Exception {
		// The server preference points at port 1 on the loopback address, so the screen's backend
		// requests fail to connect.
		Utilities.savePref(app, "server", "http://127.0.0.1:1");
		ShippingDetails_Activity a = launch(ShippingDetails_Activity.class);
		// Submit is clicked without waiting for the lists, and the name check still runs.
		click(a, R.id.btn_submit);
		assertTrue(error(a, R.id.Recipient_name_edit_text1).startsWith("Please enter Name"));
		toast("Please check your Internet Connection");
	}

	private ShippingDetails_Activity openShipping() throws Exception {
		// The friend's loginid is the logged-in user, so the friend appears among that user's
		// recipients.
		JSONObject friend = new JSONObject().put("loginid", loggedInUser()).put("name", FRIEND).put("address", "4 Temple Road")
				.put("city", "Hyderabad").put("state", "Telangana").put("zipcode", "500001").put("phoneno", "9848012345").put("relation", "Friend");
		WebServices.postRequest(WebServices.ADD_FRIEND_SERVICE, friend, app);
		DataStore.getInstance().addCart(product());
		ShippingDetails_Activity a = launch(ShippingDetails_Activity.class);
		// Two entries, New Recipient and the friend, mean the recipient list has loaded.
		waitFor(() -> spinner(a, R.id.Choose_recipient_spr).getCount() == 2);
		return a;
	}

	private Confrom_Order_Activity launchConfirmation() throws Exception {
		DataStore.getInstance().addCart(product());
		// Ship charge 8.00 and time charge 5 give the 38.00 summary total with the 25.00 product.
		Order order = new Order();
		order.setLoginId(loggedInUser());
		order.setRecipientName(FRIEND);
		order.setRecipientCity("Hyderabad");
		order.setDeliverDate("12/24/30");
		order.setOcassionId("18");
		order.setShipTimings("T3");
		order.setShipCharge("8.00");
		order.setTimeBasedCharge("5");
		DataStore.getInstance().setOrder(order);
		Utilities.savePref(app, "ship_charge", "8.00");
		Utilities.savePref(app, "Time_Based_Charge", "5");
		return launch(Confrom_Order_Activity.class);
	}

	/** Clicks Pay now and returns the intent it started for a result, once the order id is saved. */
	private Intent payNow(Confrom_Order_Activity confirm) throws Exception {
		click(confirm, R.id.pay_now_btn);
		// peek leaves the started-for-result intent in place, and get below removes it.
		waitFor(() -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
		assertFalse(Utilities.loadPref(app, "orderid", "").isEmpty());
		Intent request = shadowOf(confirm).getNextStartedActivityForResult().intent;
		assertEquals(CcavenuePaymentActivity.class.getName(), request.getComponent().getClassName());
		return request;
	}

	private static Product product() throws Exception {
		// Fixed id 111 and price 25.00 feed the summary and total checks.
		return new Product(new JSONObject().put("product_id", "111").put("product_name", "Chocolate Truffle Cake").put("product_price", "25.00")
				.put("product_description", "A rich chocolate cake.").put("product_imagepath", "").put("product_zoom_imagepath", "")
				.put("subcat_id", "11").put("subcat_name", "Chocolate Cakes").put("category_id", "1").put("priority", 1));
	}

	private static Spinner spinner(Activity a, int id) {
		return a.findViewById(id);
	}

	private static List<String> items(Spinner spinner) {
		// String.valueOf turns each entry, null included, into text, so the list can be compared
		// with List.of.
		List<String> list = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++)
			list.add(String.valueOf(spinner.getItemAtPosition(i)));
		return list;
	}
}
