/*
 * Holds one photo record for an order: recipient name, delivery date, order id and photo path. The
 * JSON constructor reads them in that order and stops at the first missing key, leaving the rest
 * null. The empty constructor leaves all four null for setters to fill.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPhotos {

	private String receipientname;
	private String deliverydate;
	private String orderid;
	private String photopath;
	
	public MyPhotos(JSONObject allPhotosJson) {
		try {
			this.receipientname = allPhotosJson.getString("receipientname");
			this.deliverydate   = allPhotosJson.getString("deliverydate");
			this.orderid   		= allPhotosJson.getString("orderid");
			this.photopath 		= allPhotosJson.getString("photopath");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	public MyPhotos() {
	}

	public String getReceipientname() {
		return receipientname;
	}
	public void setReceipientname(String receipientname) {
		this.receipientname = receipientname;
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
	public String getPhotopath() {
		return photopath;
	}
	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}


}
