package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.us2guntur.models.CartItem;
import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.IphoneOreder;
import com.mibetec.us2guntur.models.Order;
import com.mibetec.us2guntur.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the order that ShippingDetails_Activity built. Pay now gets an order id, opens the payment
 * screen and, once it reports success, confirms the order and empties the cart.
 */
public class Confrom_Order_Activity extends BaseActivity {

	private static final int PAYMENT_REQUEST = 1;

	private Handler handler = new Handler();
	private ProgressDialog dialog;
	private Order order;
	private JSONObject orderJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confrom_order);
		getSupportActionBar().setTitle("Confirm Order");
		displayActionBar();

		dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		order = DataStore.getInstance().getOrder();
		// toJson also computes the order's total.
		orderJson = order.toJson();

		StringBuilder summary = new StringBuilder();
		summary.append("Recipient: ").append(order.getRecipientName());
		summary.append("\nDelivery date: ").append(order.getDeliverDate());
		for (CartItem item : DataStore.getInstance().getCartList()) {
			summary.append("\n").append(item.getProduct().getProduct_name())
					.append(" x ").append(item.getQuantity()).append(": $ ")
					.append(Utilities.getDecimalFormat(item.getTotal()));
		}
		summary.append("\nShipping charge: $ ").append(Utilities.loadPref(this, "ship_charge", "0"));
		summary.append("\nTime based charge: $ ").append(Utilities.loadPref(this, "Time_Based_Charge", "0"));
		summary.append("\nCredit note: ").append(Utilities.loadPref(this, "CreditNoteID", ""))
				.append(", balance $ ").append(Utilities.loadPref(this, "creditNoteBalanceAmount", "0"));
		summary.append("\nTotal: $ ").append(Utilities.getDecimalFormat(order.getTotal()));
		((TextView) findViewById(R.id.order_summary_txt)).setText(summary);

		Button payNow_Button = (Button) findViewById(R.id.pay_now_btn);
		payNow_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderIdServiceCall();
			}
		});
	}

	private void orderIdServiceCall() {
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				final String response = WebServices.postRequest(
						WebServices.ORDER_ID_SERVICE, orderJson,
						Confrom_Order_Activity.this);
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						try {
							JSONObject resultJson = new JSONObject(response);
							// CcavenuePaymentActivity reads both.
							Utilities.savePref(getApplicationContext(), "orderid", resultJson.getString("orderid"));
							Utilities.savePref(getApplicationContext(), "grandTotalInUsd", String.valueOf(order.getTotal()));
							startActivityForResult(new Intent(Confrom_Order_Activity.this,
									CcavenuePaymentActivity.class), PAYMENT_REQUEST);
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Order not placed, please try again",
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PAYMENT_REQUEST) {
			if (resultCode == RESULT_OK) {
				orderSuccessServiceCall(data.getStringExtra("txnid"));
			} else {
				Toast.makeText(getApplicationContext(), "Payment did not go through, please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void orderSuccessServiceCall(String txnId) {
		dialog.show();
		final JSONObject json = new JSONObject();
		try {
			json.put("orderid", Utilities.loadPref(getApplicationContext(), "orderid", ""));
			json.put("txnid", txnId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread() {
			@Override
			public void run() {
				final String response = WebServices.postRequest(
						WebServices.ORDER_ID_SUCCESS_SERVICE, json,
						Confrom_Order_Activity.this);
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						try {
							IphoneOreder result = new IphoneOreder(new JSONObject(response));
							Toast.makeText(getApplicationContext(), result.getSuccesspageresult(),
									Toast.LENGTH_LONG).show();
							DataStore.getInstance().getCartList().clear();
							Intent intent = new Intent(Confrom_Order_Activity.this, MainMenuActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}.start();
	}
}
