package com.mibetec.us2guntur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.Order;
import com.mibetec.us2guntur.models.Product;
import com.mibetec.us2guntur.models.WebServices;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ScreenTestBase {

	private static ListView loaded(Activity a, int id) throws Exception {
		ListView list = a.findViewById(id);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Places an order for the logged-in user as Confrom_Order_Activity does and returns its id. */
	private String order(String photo) throws Exception {
		DataStore.getInstance().addCart(new Product(new JSONObject("{product_id:'101',product_price:'20',product_name:'Rose',product_description:'d',priority:0}")));
		Order o = new Order();
		o.setLoginId(Utilities.loadPref(app, "LoginId", ""));
		o.setRecipientName("Ravi");
		o.setDeliverDate("2030-01-15");
		o.setPhoto(photo);
		o.setShipCharge("5");
		o.setTimeBasedCharge("0");
		return new JSONObject(WebServices.postRequest(WebServices.ORDER_ID_SERVICE, o.toJson(), app)).getString("orderid");
	}

	private static String rowId(TableLayout t) {
		return t.getChildCount() < 2 ? "" : ((TextView) t.getChildAt(1).findViewById(R.id.orderID_textvew)).getText().toString();
	}

	/** No orders gives the toast; paid orders show on the success tab, unpaid ones on the failure tab. */
	@Test
	public void orderHistoryShowsPaidAndUnpaidOrders() throws Exception {
		loggedInUser();
		launch(OrderHistroryActivity.class);
		toast("No Success OrderHistory for this loginid");
		String paid = order("No"), unpaid = order("No");
		backend.markPaid(paid);
		OrderHistroryActivity a = launch(OrderHistroryActivity.class);
		TableLayout table = (TableLayout) a.findViewById(R.id.orderHistory_TblLayout);
		waitFor(() -> (" " + paid).equals(rowId(table)));
		assertEquals(2, table.getChildCount());
		click(a, R.id.failure_textvew);
		waitFor(() -> (" " + unpaid).equals(rowId(table)));
		assertEquals(2, table.getChildCount());
	}

	/** The password saved by the login screen is the old one that the change checks; a wrong one sends nothing; the new one is checked next. */
	@Test
	public void changePasswordAfterLogin() throws Exception {
		String email = loggedInUser();
		Utilities.savePref(app, "Password", "");
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.emailloginText, email);
		type(login, R.id.passwordloginText, "secret1");
		click(login, R.id.btnSubmit);
		toast("Login successful");
		ChangePasswordActivity a = launch(ChangePasswordActivity.class);
		type(a, R.id.pwd_text, "newpass1");
		type(a, R.id.cnfmpwd_text, "other1");
		click(a, R.id.change_pwd_btn);
		assertEquals("These Passwords Don't Match !", error(a, R.id.pwd_text));
		type(a, R.id.cnfmpwd_text, "newpass1");
		click(a, R.id.change_pwd_btn);
		assertEquals("Enter old password", error(a, R.id.oldpwd_text));
		type(a, R.id.oldpwd_text, "wrong1");
		int shown = ShadowDialog.getShownDialogs().size();
		click(a, R.id.change_pwd_btn);
		assertEquals("Please enter correct old password", error(a, R.id.oldpwd_text));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		type(a, R.id.oldpwd_text, "secret1");
		click(a, R.id.change_pwd_btn);
		toast("Password updated successfully");
		ShadowToast.reset();
		type(a, R.id.oldpwd_text, "newpass1");
		type(a, R.id.pwd_text, "newpass2");
		type(a, R.id.cnfmpwd_text, "newpass2");
		click(a, R.id.change_pwd_btn);
		toast("Password updated successfully");
	}

	/** Shows the registered details, keeps an update (Telugu text too), and says "No Data" for an unknown login. */
	@Test
	public void personalInformationShowsAndUpdates() throws Exception {
		loggedInUser();
		PersonalInformationActivity a = launch(PersonalInformationActivity.class);
		waitFor(() -> text(a, R.id.name_Persnl_Text).equals("Test User"));
		assertEquals("9000000000", text(a, R.id.phnNo_Persnl_Text));
		type(a, R.id.address_Persnl_Text, "12 Main Road, గుంటూరు");
		click(a, R.id.update_PersnlInfo_btn);
		toast("Personal Details Updated Successfully");
		PersonalInformationActivity b = launch(PersonalInformationActivity.class);
		waitFor(() -> text(b, R.id.address_Persnl_Text).equals("12 Main Road, గుంటూరు"));
		Utilities.savePref(app, "LoginId", "nobody" + System.nanoTime() + "@example.com");
		launch(PersonalInformationActivity.class);
		toast("No Data");
	}

	/** A reminder added for the saved login shows in the reminder list. */
	@Test
	public void addReminderShowsInList() throws Exception {
		loggedInUser();
		AddRemainderActivity a = launch(AddRemainderActivity.class);
		waitFor(() -> a.selectedOccation != null);
		click(a, R.id.setreminder_AddReminder_Btn);
		assertEquals("Please enter Name", error(a, R.id.nameOfRemind_Text));
		type(a, R.id.nameOfRemind_Text, "Asha");
		type(a, R.id.yourSubject_Text, "Happy birthday");
		click(a, R.id.setreminder_AddReminder_Btn);
		toast("Remainder inserted successfully.");
		Calendar c = Calendar.getInstance();
		ListView list = loaded(launch(RemainderServiceActivity.class), R.id.reminder_listveww);
		assertEquals(1, list.getCount());
		assertEquals("Asha's " + a.selectedOccation + " on " + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH), list.getItemAtPosition(0));
	}

	/** A reminder picked from the list keeps its occasion and date when only the message changes, takes a picked date, then is deleted. */
	@Test
	public void modifyReminderUpdatesAndDeletes() throws Exception {
		loggedInUser();
		JSONObject r = new JSONObject("{remaindername:'Asha',occasion:'Wedding Anniversary',occasionmonth:'3',occasionday:'4',remaindday:'1',message:'Hi'}");
		WebServices.postRequest(WebServices.INSERT_REMAINDER_SERVICE, r.put("loginid", Utilities.loadPref(app, "LoginId", "")), app);
		loaded(launch(RemainderServiceActivity.class), R.id.reminder_listveww).performItemClick(null, 0, 0);
		assertEquals(ModifyRemainderActivity.class.getName(), started());
		ModifyRemainderActivity a = launch(ModifyRemainderActivity.class);
		waitFor(() -> text(a, R.id.message_update_Text).equals("Hi"));
		waitFor(() -> "Wedding Anniversary".equals(a.selectedOccation));
		type(a, R.id.message_update_Text, "Many happy returns");
		click(a, R.id.updateReminder_Reminder_Btn);
		toast("Remainder details updated successfully");
		assertEquals("Asha's Wedding Anniversary on 3/4", loaded(launch(RemainderServiceActivity.class), R.id.reminder_listveww).getItemAtPosition(0));
		ShadowToast.reset();
		click(a, R.id.change_OccasionDate_img_vew);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2030, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(a, R.id.OccasionDate_updatereminder_edittxt).equals("05/20/2030"));
		click(a, R.id.updateReminder_Reminder_Btn);
		toast("Remainder details updated successfully");
		assertEquals("Asha's Wedding Anniversary on 5/20", loaded(launch(RemainderServiceActivity.class), R.id.reminder_listveww).getItemAtPosition(0));
		click(a, R.id.delete_Reminder_Btn);
		toast("Remainder is deleted successfully");
		assertEquals(0, loaded(launch(RemainderServiceActivity.class), R.id.reminder_listveww).getCount());
	}

	/** Adds a friend (a taken name is refused), lists it, and updates it from the list, keeping its state and city. */
	@Test
	public void friendsAddListAndModify() throws Exception {
		loggedInUser();
		AddFriendActivity a = launch(AddFriendActivity.class);
		waitFor(() -> a.selectedCity != null && a.selectedState != null && a.selectedRelation != null);
		((Spinner) a.findViewById(R.id.state_AddFrnd_spr)).setSelection(1);
		((Spinner) a.findViewById(R.id.city_AddFrnd_spr)).setSelection(5);
		waitFor(() -> "Telangana".equals(a.selectedState) && "Ongole".equals(a.selectedCity));
		click(a, R.id.add_friend_Btn);
		assertEquals("Please enter Name", error(a, R.id.name_AddFrnd_Text));
		for (String answer : new String[] { "Friend Details Inserted Successfully", "Friend Details Not Inserted,Please try with another Name" }) {
			type(a, R.id.name_AddFrnd_Text, "Kiran");
			type(a, R.id.address_AddFrnd_Text, "12 Lake Road");
			type(a, R.id.zipcode_AddFrnd_Text, "522001");
			type(a, R.id.phn_AddFrnd_Text, "9333333333");
			click(a, R.id.add_friend_Btn);
			toast(answer);
		}
		ListView list = loaded(launch(FriendsListActivity.class), R.id.frndslist_listvew);
		assertEquals("Kiran", list.getItemAtPosition(0));
		list.performItemClick(null, 0, 0);
		assertEquals(ModifyFriendsDetailsActivity.class.getName(), started());
		ModifyFriendsDetailsActivity m = launch(ModifyFriendsDetailsActivity.class);
		waitFor(() -> text(m, R.id.name_ModifyFrnd_Text).equals("Kiran"));
		assertEquals("12 Lake Road", text(m, R.id.address_ModifyFrnd_Text));
		assertEquals("522001", text(m, R.id.zipcode_ModifyFrnd_Text));
		assertEquals("9333333333", text(m, R.id.phn_ModifyFrnd_Text));
		waitFor(() -> "Telangana".equals(m.selectedState) && "Ongole".equals(m.selectedCity));
		type(m, R.id.address_ModifyFrnd_Text, "7 Hill Street");
		click(m, R.id.update_ModifyFrnd_Btn);
		toast("Details Updated Successfully");
	}

	/** With the backend unreachable, the forms built on the shipping lists say so and the friends and reminders lists close their dialogs. */
	@Test
	public void unreachableBackendIsReported() throws Exception {
		Utilities.savePref(app, "server", "http://127.0.0.1:1");
		Utilities.savePref(app, "selectedFriendInfromation", "0");
		Utilities.savePref(app, "selectedRemainderInfor", "0");
		for (Class<? extends Activity> form : List.of(AddFriendActivity.class, AddRemainderActivity.class, ModifyFriendsDetailsActivity.class, ModifyRemainderActivity.class)) {
			ShadowToast.reset();
			launch(form);
			toast("Please check your Internet Connection");
		}
		for (Class<? extends Activity> list : List.of(FriendsListActivity.class, RemainderServiceActivity.class)) {
			launch(list);
			Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(() -> !loading.isShowing());
		}
	}

	/** A paid order with photos is listed, and its photos show one image each. */
	@Test
	public void myPhotosListAndImages() throws Exception {
		loggedInUser();
		String id = order("Yes");
		backend.markPaid(id);
		ListView list = loaded(launch(MyPhotoActivity.class), R.id.total_Photos_List);
		assertEquals("Ravi with Order Id " + id + " delivered on 2030-01-15", list.getItemAtPosition(0));
		list.performItemClick(null, 0, 0);
		assertEquals(MyPhotoImageDisplyActivity.class.getName(), started());
		LinearLayout images = (LinearLayout) launch(MyPhotoImageDisplyActivity.class).findViewById(R.id.myPhotoOImageDisplay_Linearlyt);
		waitFor(() -> images.getChildCount() == 2);
		assertTrue(images.getChildAt(0) instanceof ImageView && images.getChildAt(1) instanceof ImageView);
	}
}
