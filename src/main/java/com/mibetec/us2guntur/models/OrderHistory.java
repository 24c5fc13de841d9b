/*
 * Holds one past order as listed for the user: amounts, statuses, dates, order id and recipient
 * name, all as the strings received. The constructor reads the eight keys in declaration order and
 * stops at the first missing one. That field and all later ones stay null, earlier ones keep their
 * values, and the error is only printed.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory {
	
	/**
	 * Amounts stay text, so a caller that sums or formats them must parse them first.
	 * INRorderamount and orderamount come from separate keys and both are read.
	 */
	private String INRorderamount;
	private String orderstatus;
	private String photostatus;
	private String orderdate;
	private String deliverydate;
	private String orderid;
	private String orderamount;
	private String recepientname;
	
	public OrderHistory(JSONObject obj){
		
		try {
			this.INRorderamount = obj.getString("INRorderamount");
			this.orderstatus 	= obj.getString("orderstatus");
			this.photostatus 	= obj.getString("photostatus");
			this.orderdate  	= obj.getString("orderdate");
			this.deliverydate 	= obj.getString("deliverydate");
			this.orderid    	= obj.getString("orderid");
			this.orderamount 	= obj.getString("orderamount");
			this.recepientname 	= obj.getString("recepientname");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}



	public String getINRorderamount() {
		return INRorderamount;
	}



	public void setINRorderamount(String iNRorderamount) {
		INRorderamount = iNRorderamount;
	}



	public String getOrderstatus() {
		return orderstatus;
	}



	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}



	public String getPhotostatus() {
		return photostatus;
	}



	public void setPhotostatus(String photostatus) {
		this.photostatus = photostatus;
	}



	public String getOrderdate() {
		return orderdate;
	}



	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}



	public String getDeliverydate() {
		return deliverydate;
	}



	public void setDeliverydate(String deliverydate) {
		this.deliverydate = deliverydate;
	}



	public String getOrderid() {
		return orderid;
	}



	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}



	public String getOrderamount() {
		return orderamount;
	}



	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}



	public String getRecepientname() {
		return recepientname;
	}



	public void setRecepientname(String recepientname) {
		this.recepientname = recepientname;
	}
	
	
}
