/*
 * Collects the recipient, delivery and charge details of one order through setters, then toJson
 * turns them into a request body. toJson reads the shared cart from DataStore and adds one line
 * per cart item. It sets total to the sum of the line totals plus the ship and time-based charges.
 * The cart and shipCharge must therefore be set before the call, and total holds the result only
 * after it.
 */
package com.mibetec.us2guntur.models;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order {

	private String loginId;
	private String ocassionId;
	private double total;
	private String occationDate;
	private String recipientCountry;
	private String recipientAddress;
	private String orderdate;
	private String ipAddress;
	private String recipientPhoneNo;
	private String recipientZipCode;
	private String Message1;
	private String recipientName;
	private String recipientCity;
	private String deliverDate;
	private String Photo;
	private String Message2;
	private String Relation;
	private String timeBasedCharge;
	private String recipientState;
	private String shipCharge;
	private String shipTimings;
	/**
	 * toJson does not write this value; it is only stored and read through its accessors.
	 */
	double totalUsd;
	
	public JSONObject toJson() {
		JSONObject order = new JSONObject();
		try {
				// shipCharge is parsed as a float and truncated, so "12.75" is sent as "12". A
				// null or non-numeric shipCharge throws here, because only JSONException is caught
				// around this block.
				order.put("ship_charge",String.valueOf((int)Float.parseFloat(shipCharge)));
				// Fields that setters left null are dropped from the object, because
				// JSONObject.put with a null value removes the key.
				order.put("ship_timings", shipTimings);
				order.put("recipientname",recipientName);
				order.put("ipaddress", ipAddress);
				order.put("recipientphoneno", recipientPhoneNo);
				order.put("recipientzipcode", recipientZipCode);
				order.put("message1", Message1);
				order.put("recipientcity", recipientCity);
				order.put("deliver_date", deliverDate);
				order.put("photo",Photo);
				order.put("message2", Message2);
				order.put("relation", Relation);
				order.put("timebasedcharge", timeBasedCharge);
				order.put("recipientstate", recipientState);
				order.put("recipientcity", recipientCity);
				order.put("recipientcountry", recipientCountry);
				order.put("recipientaddress", recipientAddress);
				order.put("loginid", loginId);
				order.put("ocassionid", ocassionId);
				order.put("ocassiondates", occationDate);
				
				// The orderdate field is not read here; the key gets the device's current date as
				// eight digits in year, month, day order.
				SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
				order.put("orderdate", sf.format(new Date()));
				order.put("ipaddress", ipAddress);
				JSONArray array = new JSONArray();
				
				// Reset first, so calling toJson twice does not add the cart into total twice.
				total = 0;
				// Each cart item adds one line and quantity times price. An empty cart leaves an
				// empty array and a total made up of the charges alone.
				for (CartItem item : DataStore.getInstance().getCartList()) {
					array.put(item.toJson());
					total += item.getTotal();
				}
				
				// The untruncated ship charge is added. For example, items 500 + ship "12.75" +
				// time "5" give 517.75, while ship_charge is sent as "12". If timeBasedCharge is
				// unset or not numeric, only the ship charge is added.
				try {
					double sc = Double.parseDouble(shipCharge);
					total += sc;
					double tb = Double.parseDouble(timeBasedCharge);
					total += tb;
				} catch (NumberFormatException | NullPointerException e) {
					e.printStackTrace();
				}
				
				order.put("orderproducts", array);
				// Sent as String.valueOf(double), so a whole total such as 500 reads "500.0".
				order.put("amount", String.valueOf(total));
			
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}
	
	
	public String getShipCharge() {
		return shipCharge;
	}

	/**
	 * Must be a numeric string before toJson runs, because both the ship_charge field and the
	 * total parse it.
	 */
	public void setShipCharge(String shipCharge) {
		this.shipCharge = shipCharge;
	}

	public String getShipTimings() {
		return shipTimings;
	}

	public void setShipTimings(String shipTimings) {
		this.shipTimings = shipTimings;
	}

	public String getRecipientName() {
		return recipientName;
	}
	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getRecipientPhoneNo() {
		return recipientPhoneNo;
	}
	public void setRecipientPhoneNo(String recipientPhoneNo) {
		this.recipientPhoneNo = recipientPhoneNo;
	}
	public String getRecipientZipCode() {
		return recipientZipCode;
	}
	public void setRecipientZipCode(String recipientZipCode) {
		this.recipientZipCode = recipientZipCode;
	}
	public String getMessage1() {
		return Message1;
	}
	public void setMessage1(String message1) {
		Message1 = message1;
	}
	public String getRecipientCity() {
		return recipientCity;
	}
	public void setRecipientCity(String recipientCity) {
		this.recipientCity = recipientCity;
	}
	public String getDeliverDate() {
		return deliverDate;
	}
	public void setDeliverDate(String deliverDate) {
		this.deliverDate = deliverDate;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public String getMessage2() {
		return Message2;
	}
	public void setMessage2(String message2) {
		Message2 = message2;
	}
	public String getRelation() {
		return Relation;
	}
	public void setRelation(String relation) {
		Relation = relation;
	}
	public String getTimeBasedCharge() {
		return timeBasedCharge;
	}
	/**
	 * Optional: if it is null or not numeric, toJson still runs but leaves it out of the total.
	 */
	public void setTimeBasedCharge(String timeBasedCharge) {
		this.timeBasedCharge = timeBasedCharge;
	}
	public String getRecipientState() {
		return recipientState;
	}
	public void setRecipientState(String recipientState) {
		this.recipientState = recipientState;
	}
	public String getOrderdate() {
		return orderdate;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public String getRecipientCountry() {
		return recipientCountry;
	}
	public void setRecipientCountry(String recipientCountry) {
		this.recipientCountry = recipientCountry;
	}
	public String getRecipientAddress() {
		return recipientAddress;
	}
	public void setRecipientAddress(String recipientAddress) {
		this.recipientAddress = recipientAddress;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public String getOcassionId() {
		return ocassionId;
	}
	public void setOcassionId(String ocassionId) {
		this.ocassionId = ocassionId;
	}
	public double getTotal() {
		return total;
	}
	/**
	 * Overwritten by each toJson call, which recomputes it from the cart.
	 */
	public void setTotal(double total) {
		this.total = total;
	}
	public String getOccationDate() {
		return occationDate;
	}
	public void setOccationDate(String occationDate) {
		this.occationDate = occationDate;
	}
	public double getTotalUsd() {
		return totalUsd;
	}
	public void setTotalUsd(double totalUsd) {
		this.totalUsd = totalUsd;
	}

	
}
