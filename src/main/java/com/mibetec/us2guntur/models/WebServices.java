/*
 * Builds the app's HTTP endpoint addresses and turns their JSON replies into model objects.
 * postRequest and getRequest first check connectivity with isNetworkAvailable. They then pass the
 * address through serverUrl, so a saved "server" preference can redirect it, send JSON headers and
 * return the body text. They return null when offline or on any failure. The getX methods call one
 * of those two, parse the text with org.json and build one model object per array element,
 * returning an empty or partial list or holder rather than throwing.
 */
package com.mibetec.us2guntur.models;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ParseException;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.mibetec.us2guntur.Utilities;

public class WebServices {

	private static final String TAG = "WebServices";

	/**
	 * Every endpoint constant below is this base plus a path. serverUrl can swap the scheme, host
	 * and port at request time, so when the "server" preference is set, changing this base alone
	 * does not change where requests go.
	 */
	private static final String DOMAIN_NAME = "https://iphone.giftstore.example";
	public static final String LOGIN_URL = DOMAIN_NAME
			+ "/AndroidAppLoginService";
	public static final String SUCCESS_MAIL_NEW_SERVICE = DOMAIN_NAME
			+ "/IphoneOrderSuccessMailNewV15";
	public static final String ORDER_ID_SUCCESS_SERVICE = DOMAIN_NAME
			+ "/AndroidAppOrderSuccessMail";
	public static final String SUBCAT_RESPONCE_NEW_SERVICE = DOMAIN_NAME
			+ "/SubcatResponseNewV15";
	public static final String ALL_TYPE_CATEGORIES_LIST = DOMAIN_NAME
			+ "/AlltypeCategoriesListNewV18";
	public static final String ORDER_ID_SERVICE = DOMAIN_NAME
			+ "/GetOrderIdService";
	public static final String Quick_Registration_URL = DOMAIN_NAME
			+ "/AndroidAppRegistrationService";
	public static final String APP_QUICKORDER_PRODUCTSLIST_SERVICE = DOMAIN_NAME
			+ "/AppQuickOrderProductsListService";
	public static final String ADD_ON_PRODUCTS_SERVICE = DOMAIN_NAME
			+ "/AddonProductService";
	public static final String VIEWMORE_PRODUCTS_SERVICE = DOMAIN_NAME
			+ "/ViewMoreProductsService";
	public static final String REGISTRATION_SERVICEAPP_URL = DOMAIN_NAME
			+ "/UserRegistrationFromAppService";
	public static final String FRIENDS_LIST__URL = DOMAIN_NAME
			+ "/FriendListService";
	public static final String CHANGE_PASSWORD_SERVICE = DOMAIN_NAME
			+ "/ChangePasswordService";
	public static final String CREDIT_NOTE_CHECK_SERVICE = DOMAIN_NAME
			+ "/CreditNoteCheckService";
	public static final String INSERT_REMAINDER_SERVICE = DOMAIN_NAME
			+ "/InsertRemainderService";
	public static final String SERACH_RESULT__SERVICE = DOMAIN_NAME
			+ "/SearchResultsService";
	public static final String VIEW_REMAINDER_SERVICE = DOMAIN_NAME
			+ "/ViewRemainderService";
	public static final String MY_PHOTOS_LIST_SERVICE = DOMAIN_NAME
			+ "/MyPhotosListService";
	public static final String SHIPPING_CHARGES = DOMAIN_NAME
			+ "/ShippingChargesService";
	public static final String CHANGE_PERSONAL_INFORMATION_SERVICE = DOMAIN_NAME
			+ "/ChangePersonalDetails";
	public static final String ORDER_HISTORY_SERVICE = DOMAIN_NAME
			+ "/OrderHistoryService";
	public static final String DELETE_REMAINDER_SERVICE = DOMAIN_NAME
			+ "/DeleteRemainderService";
	public static final String UPDATE_REMAINDER_SERVICE = DOMAIN_NAME
			+ "/UpdateRemainderService";
	public static final String SHIPPING_DETAILS_LIST = DOMAIN_NAME
			+ "/ShippingDetailsList";
	public static final String CCAVENUE_PAYMENT_SERVICE = DOMAIN_NAME
			+ "/CCAvenuePaymentService";
	public static final String CCAVENUE_ORDER_STATUS = DOMAIN_NAME
			+ "/CCAvenueTransactionDetails";
	public static final String ADD_FRIEND_SERVICE = DOMAIN_NAME
			+ "/AddFriendService";
	public static final String CHANGE_FRIEND_DETAILS = DOMAIN_NAME
			+ "/ChangeFriendDetails";
	public static final String SHIPPING_TIMEINGS = DOMAIN_NAME
			+ "/ShipTimingsService";
	public static final String PERSONAL_INFORMATION_SERVICE = DOMAIN_NAME
			+ "/PersonalInformation";
	public static final String TIMERANGES_PHOTODISABLED_ONOCCASIONSERVICE = DOMAIN_NAME
			+ "/TimeRangesPhotoDisabledOnOcassionService";

	/**
	 * Returns true only when an active network exists, is not a failover and is both available and
	 * connected. A null active network or any other state gives false; the last two returns differ
	 * only in the null check.
	 */
	public static boolean isNetworkAvailable(Context context) throws Exception {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A failover network counts as unavailable
		if (connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isFailover()) {
			return false;
		} else if (connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected()) {
			return true;
		} else if (connectivityManager.getActiveNetworkInfo() != null) {
			return false;
		}
		return false;
	}

	/**
	 * With the preference "server" set (say http://127.0.0.1:8123), the url goes to that scheme,
	 * host and port, keeping its path and query; unset, the url stays as it is.
	 */
	private static String serverUrl(String url, Context context) {
		String server = Utilities.loadPref(context, "server", null);
		// The pattern matches only a lowercase scheme, then "://", then the host with optional
		// port, up to the first slash. For LOGIN_URL it strips everything before
		// "/AndroidAppLoginService", so a server value ending in "/" would give a double slash.
		return server == null ? url : server + url.replaceFirst("^[a-z]+://[^/]+", "");
	}

	/**
	 * Precondition: data is non-null, since toString runs before any try block. Returns the raw
	 * body even for HTTP error statuses, because execute throws only on protocol or I/O failure.
	 * Returns null if the network check fails or throws, or if encoding, sending or reading fails.
	 */
	public static String postRequest(String url, JSONObject data,
			Context context) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(serverUrl(url, context));
		String response = null;
		String dataString = data.toString();

		// Logs the address as passed in, not the one rewritten by serverUrl.
		Log.i(TAG, "===> postRequest(" + url + ")");

		boolean status = false;
		try {
			status = isNetworkAvailable(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (status) {
			try {
				// The JSON text is sent as UTF-8 bytes; a failure here returns null before
				// anything is sent.
				httppost.setEntity(new ByteArrayEntity(dataString.getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-type", "application/json");
			HttpResponse httpResponse;
			try {
				httpResponse = httpclient.execute(httppost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			try {
				// Reads the whole body into a string using the entity's declared charset, or the
				// library's default charset when none is given.
				response = EntityUtils.toString(httpResponse.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

			Log.i(TAG, "<=== postRequest response: " + url + ", " + response);
		}
		return response;
	}

	/**
	 * Same flow as postRequest but without a body: null when offline or on failure, otherwise the
	 * body text whatever the HTTP status. The Content-type header is sent even though the request
	 * carries no entity.
	 */
	public static String getRequest(String url, Context context) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httppost = new HttpGet(serverUrl(url, context));
		String response = null;

		boolean status = false;
		try {
			status = isNetworkAvailable(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (status) {
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-type", "application/json");
			HttpResponse httpResponse;
			try {
				httpResponse = httpclient.execute(httppost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			try {
				response = EntityUtils.toString(httpResponse.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

			Log.i(TAG, "<=== GetRequest response: " + url + ", " + response);
		}
		return response;
	}

	public static ArrayList<SubCategory> getSubCategories(Context context,
			String catId) {
		ArrayList<SubCategory> list = new ArrayList<SubCategory>();
		try {
			// catId is appended to the query as-is. A null response makes the JSONObject
			// constructor throw, and the empty catch turns that into an empty list.
			String ress = getRequest(SUBCAT_RESPONCE_NEW_SERVICE + "?catid="
					+ catId, context);
			JSONObject json = new JSONObject(ress);
			if (json.has("finalresult")) {
				JSONObject jsonObject = json.optJSONObject("finalresult");
				if (jsonObject.has("related_subcatslist")) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("related_subcatslist");
					// If one element fails to parse, the loop stops and the list keeps the
					// subcategories built before it.
					for (int i = 0; i < jsonArray.length(); i++) {
						SubCategory subcat = new SubCategory(
								jsonArray.getJSONObject(i));
						list.add(subcat);
					}
				}
			}
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Fills four sections in a fixed order: all-time gifts, home page products, all categories,
	 * season specials. A missing key just skips its section. An exception in one section ends
	 * parsing, so earlier sections keep their items and later ones stay empty; a null response
	 * leaves everything empty.
	 */
	public static AllCategoriesData getAllCategories(Context context) {
		AllCategoriesData data = new AllCategoriesData();
		try {
			String res = getRequest(ALL_TYPE_CATEGORIES_LIST, context);
			JSONObject jsonRes = new JSONObject(res);
			if (jsonRes.has("Alltimegreatgiftslist")) {
				JSONArray array = jsonRes
						.getJSONArray("Alltimegreatgiftslist");
				for (int i = 0; i < array.length(); i++) {
					AllTimeGreatGifts gift = new AllTimeGreatGifts(
							array.getJSONObject(i));
					data.getAlltimegreatgiftslist().add(gift);
				}
			}
			if (jsonRes.has("HomePageProducts")) {
				JSONArray array = jsonRes.getJSONArray("HomePageProducts");
				for (int i = 0; i < array.length(); i++) {
					HomePage home = new HomePage(array.getJSONObject(i));
					data.getHomePageProducts().add(home);
				}
			}
			// The key contains a space and must match the server's field name exactly.
			if (jsonRes.has("Allcategories list")) {
				JSONArray array = jsonRes.getJSONArray("Allcategories list");
				for (int i = 0; i < array.length(); i++) {
					Allcategories all = new Allcategories(array.getJSONObject(i));
					data.getAllcategories_list().add(all);
				}
			}
			if (jsonRes.has("seasonsspeciallist")) {
				JSONArray array = jsonRes.getJSONArray("seasonsspeciallist");
				for (int i = 0; i < array.length(); i++) {
					SeasonsSpecial season = new SeasonsSpecial(array.getJSONObject(i));
					data.getSeasonsspeciallist().add(season);
				}
			}
		} catch (Exception e) {
		}
		return data;
	}

	public static List<FriendsDetails> getFriendsDetails(JSONObject json,
			Context context) {
		List<FriendsDetails> friendsDetailsList = new ArrayList<FriendsDetails>();
		try {
			// Sends the caller's JSON as the request body without adding fields; any failure
			// yields an empty or partial list.
			String res = postRequest(FRIENDS_LIST__URL, json, context);
			JSONObject jsonRes = new JSONObject(res);
			if (jsonRes.has("FriendsListResult")) {
				JSONArray array = jsonRes.getJSONArray("FriendsListResult");
				for (int i = 0; i < array.length(); i++) {
					FriendsDetails friendsList = new FriendsDetails(
							array.getJSONObject(i));
					friendsDetailsList.add(friendsList);
				}
			}

		} catch (Exception e) {
		}
		return friendsDetailsList;
	}

	public static List<RemainderService> getRemainderService(JSONObject json,
			Context context) {
		List<RemainderService> remainderList = new ArrayList<RemainderService>();
		try {
			// Same pattern as getFriendsDetails, reading the "remainderslist" array instead.
			String res = postRequest(VIEW_REMAINDER_SERVICE, json, context);
			JSONObject jsonRes = new JSONObject(res);

			if (jsonRes.has("remainderslist")) {
				JSONArray array = jsonRes.getJSONArray("remainderslist");
				for (int i = 0; i < array.length(); i++) {
					RemainderService remainder = new RemainderService(
							array.getJSONObject(i));
					remainderList.add(remainder);
				}
			}

		} catch (Exception e) {
		}
		return remainderList;
	}

	public static List<OrderHistory> getOrderHistory(JSONObject json,
			Context context) {
		List<OrderHistory> orderHis = new ArrayList<OrderHistory>();
		try {
			// getOrderHistory and getOrderHistoryFailure post to the same endpoint and each reads
			// a different array of the reply, so showing both costs two requests.
			String res = postRequest(ORDER_HISTORY_SERVICE, json, context);
			JSONObject jsonRes = new JSONObject(res);
			if (jsonRes.has("successorderhistory")) {
				JSONArray array = jsonRes.getJSONArray("successorderhistory");
				for (int i = 0; i < array.length(); i++) {
					OrderHistory orderHistory = new OrderHistory(
							array.getJSONObject(i));
					orderHis.add(orderHistory);
				}
			}
		} catch (Exception e) {
		}
		return orderHis;
	}

	public static List<OrderHistoryForFailure> getOrderHistoryFailure(
			JSONObject json, Context context) {
		List<OrderHistoryForFailure> orderHisForFail = new ArrayList<OrderHistoryForFailure>();
		try {
			String res = postRequest(ORDER_HISTORY_SERVICE, json, context);
			JSONObject jsonRes = new JSONObject(res);
			// Only the failed-orders array is read here; the successful ones in the same reply are
			// ignored.
			if (jsonRes.has("failedorderhistory")) {
				JSONArray array = jsonRes.getJSONArray("failedorderhistory");
				for (int i = 0; i < array.length(); i++) {
					OrderHistoryForFailure orderHistoryFail = new OrderHistoryForFailure(
							array.getJSONObject(i));
					orderHisForFail.add(orderHistoryFail);
				}
			}
		} catch (Exception e) {
		}
		return orderHisForFail;
	}

	public static List<CcAvenuePayment> getPaymentDetails(JSONObject json,
			Context context) {
		List<CcAvenuePayment> list = new ArrayList<CcAvenuePayment>();
		try {
			String res = postRequest(CCAVENUE_PAYMENT_SERVICE, json, context);
			JSONObject jsonRes = new JSONObject(res);
			if (jsonRes.has("ccavenuepaymentdetails")) {
				JSONArray jsonData = jsonRes
						.getJSONArray("ccavenuepaymentdetails");
				for (int i = 0; i < jsonData.length(); i++) {
					CcAvenuePayment info = new CcAvenuePayment(
							jsonData.optJSONObject(i));
					list.add(info);
				}
			}
		} catch (Exception e) {
		}
		return list;
	}
}
