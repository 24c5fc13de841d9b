package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order that was not paid. Keys are read in field order, so a missing key leaves that field
 * and later fields unset.
 */
public class OrderHistoryForFailure {

	private String status;
	private String deliverydate;
	private String orderid;
	private String receipientname;
	private String orderamount;

	public OrderHistoryForFailure(JSONObject obj) {
		try {
			this.status = obj.getString("status");
			this.deliverydate = obj.getString("deliverydate");
			this.orderid = obj.getString("orderid");
			this.receipientname = obj.getString("receipientname");
			this.orderamount = obj.getString("orderamount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getStatus() {
		return status;
	}

	public String getDeliverydate() {
		return deliverydate;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getReceipientname() {
		return receipientname;
	}

	public String getOrderamount() {
		return orderamount;
	}
}
