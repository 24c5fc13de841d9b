/*
 * Runs the card payment for the stored order through a hosted payment gateway. onCreate builds a
 * request from saved preferences and posts it on a worker thread. On the main thread it reads a
 * checksum and rupee amount from the first ccavenuepaymentdetails entry, and ccavenueMethod then
 * loads the gateway form in a WebView. Meanwhile checkOrderStatus polls a transaction service
 * every three seconds while backgroundCheck is true. A Success status returns RESULT_OK with the
 * transaction id; a Failed status shows a toast and finishes. onDestroy clears the flag to end
 * polling.
 */
package com.mibetec.us2guntur;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mibetec.us2guntur.models.CcAvenuePayment;
import com.mibetec.us2guntur.models.WebServices;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CcavenuePaymentActivity extends Activity {

	/**
	 * Loop condition for the polling thread: set true in onCreate, set false in onDestroy, read by
	 * the worker on each pass.
	 */
	private boolean backgroundCheck;
	private Handler handler = new Handler();
	protected List<CcAvenuePayment> autofillitems;
	/**
	 * Both are filled from the service reply before ccavenueMethod puts them into the URL; until
	 * then they hold "" and 0.
	 */
	String checkSumValue = "";
	double orderAmountinInr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ccavenue_payment);
		backgroundCheck = true;

		try {
			// Missing preferences become empty strings, so the request is still sent with blank
			// values.
			JSONObject jsonReq = new JSONObject();
			jsonReq.put("loginid",
					Utilities.loadPref(getApplicationContext(), "LoginId", ""));
			jsonReq.put("orderid",
					Utilities.loadPref(getApplicationContext(), "orderid", ""));
			jsonReq.put(
					"orderamountusd",
					Utilities.loadPref(getApplicationContext(),
							"grandTotalInUsd", ""));
			new Thread() {
				@Override
				public void run() {
					// The post blocks, so it runs on this worker thread; a null reply is treated
					// below as no connection.
					final String response = WebServices
							.postRequest(
									"https://iphone.shop.example/CCAvenuePaymentService",
									jsonReq, CcavenuePaymentActivity.this);

					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								if (response == null) {

									Toast.makeText(getApplicationContext(),

									"Please check your Internet Connection",
											Toast.LENGTH_LONG).show();
									return;
								}

								else {

									try {
										JSONObject jsonResp = new JSONObject(
												response);
										if (jsonResp
												.has("ccavenuepaymentdetails")) {
											JSONArray jsonArray = jsonResp
													.getJSONArray("ccavenuepaymentdetails");
											// Only the first entry of the array is used.
											CcAvenuePayment info = new CcAvenuePayment(
													jsonArray.getJSONObject(0));

											if (info != null) {

												checkSumValue = info.getChecksumvalue();
												orderAmountinInr = info.getOrderAmountinInr();

												// The form is loaded only after the checksum and
												// amount are set, because the URL embeds both.
												ccavenueMethod();

											}

										}

									} catch (JSONException e) {
										e.printStackTrace();

									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

				}
			}.start();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Polling starts at once, whether or not the payment form has loaded; the first status
		// request goes out after the first three-second sleep.
		checkOrderStatus();

	}

	/**
	 * Builds the gateway query string from the checksum, the amount and saved preferences,
	 * configures the WebView, and loads the form in it.
	 */
	private void ccavenueMethod() {
		WebView ccAvenuePayment_webVew = (WebView) findViewById(R.id.ccavenue_webView);
		Utilities.loadPref(getApplicationContext(),
				"HaveToPayNow", "");

		final String Order_Id = Utilities.loadPref(getApplicationContext(),
				"orderid", "");
		// The login id is sent both as billing name and as billing email.
		final String billing_cust_name = Utilities.loadPref(
				getApplicationContext(), "LoginId", "");
		final String billing_cust_email = Utilities.loadPref(
				getApplicationContext(), "LoginId", "");
		final String delivery_cust_name = Utilities.loadPref(
				getApplicationContext(), "RecipeientName", "");
		final String delivery_cust_address = Utilities.loadPref(
				getApplicationContext(), "Address", "");

		final String delivery_cust_tel = Utilities.loadPref(
				getApplicationContext(), "phoneNumber", "");

		// The amount is a double, so 1500 appears as "1500.0". Each user value is passed through
		// Uri.encode so spaces or ampersands cannot split the query; for example, "12 Main St &
		// Co" becomes "12%20Main%20St%20%26%20Co".
		String Url = "https://www.ccavenue.com/shopzone/cc_details.jsp?Merchant_Id=YOUR_MERCHANT_ID"
				+ "&Amount="
				+ orderAmountinInr
				+ "&Order_Id="
				+ Uri.encode(Order_Id)
				+ "&Redirect_Url=https://shop.example/shop/CCAvenueredirecturl.jsp&Checksum="
				+ Uri.encode(checkSumValue)
				+ "&billing_cust_name="
				+ Uri.encode(billing_cust_name)
				+ "&billing_cust_address=&billing_cust_country=&billing_cust_tel=&billing_cust_email="
				+ Uri.encode(billing_cust_email)
				+ "&delivery_cust_name="
				+ Uri.encode(delivery_cust_name)
				+ "&delivery_cust_address="
				+ Uri.encode(delivery_cust_address)
				+ "&delivery_cust_tel="
				+ Uri.encode(delivery_cust_tel)
				+ "&delivery_cust_notes=&Merchant_Param=";

		WebSettings webSettings = ccAvenuePayment_webVew.getSettings();
		// JavaScript and DOM storage are enabled so that the scripts on the loaded form page can
		// run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		ccAvenuePayment_webVew.getSettings().setBuiltInZoomControls(true);

		ccAvenuePayment_webVew
				.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		ccAvenuePayment_webVew.setWebChromeClient(new WebChromeClient());

		ccAvenuePayment_webVew.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				if (url.contains("https://secure.avenues.info")) {
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// The default implementation cancels the load on certificate errors
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
			}

		});
		ccAvenuePayment_webVew.loadUrl(Url);
		Log.d("CC", Url);

	}

	/**
	 * Starts a worker that loops until backgroundCheck turns false. Each pass sleeps 3000 ms,
	 * posts the stored order id and hands the raw reply to the main thread for a status check.
	 */
	protected void checkOrderStatus() {

		new Thread() {
			@Override
			public void run() {
				try {
					while (backgroundCheck) {
						// Repeat after every 3 seconds
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						JSONObject json = new JSONObject();
						json.put("orderid", Utilities.loadPref(getApplicationContext(), "orderid", ""));
						final String data = WebServices.postRequest("https://iphone.shop.example/CCAvenueTransactionDetails", json,
								CcavenuePaymentActivity.this);

						// finish() in this runnable leads to onDestroy, which stops the loop after
						// its current pass.
						handler.post(new Runnable() {
							@Override
							public void run() {

								// A null or unparsable reply is caught and ignored here, so
								// polling simply continues on the next pass.
								try {
									JSONObject jsonObjectdata = new JSONObject(data);
									JSONObject dataJson = jsonObjectdata.getJSONObject("Transaction Details");

									// The status is compared ignoring case; any other value leaves
									// the screen open and polling going.
									if ("Success".equalsIgnoreCase(dataJson.getString("payment_status"))){
										Intent i = new Intent();
										// The caller reads the transaction id from the "txnid"
										// extra of the result intent.
										i.putExtra("txnid",dataJson.getString("transaction_id"));
										setResult(Activity.RESULT_OK,i);
										finish();
									}
									else if ("Failed".equalsIgnoreCase(dataJson.getString("payment_status"))) {
										Toast.makeText(getApplicationContext(), "Transaction failed", Toast.LENGTH_LONG).show();
										finish();
									}

								} catch (Exception e) {

								}

							}
						});

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		// Clearing the flag lets the polling loop exit after its current sleep and request.
		backgroundCheck = false;
		super.onDestroy();
	}
}
