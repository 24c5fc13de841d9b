/*
 * Parses a payment response in which "OrderID" and "OrderAmountinInr" are required and read in
 * that order. A missing OrderID therefore also leaves the amount at 0.0 and the checksum null.
 * "Checksumvalue" is read with optString, so its absence alone does not stop parsing.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class CcAvenuePayment {

	private double OrderAmountinInr;
	private String OrderID;
	private String Checksumvalue;
	

	
	public CcAvenuePayment(JSONObject object){
		try {
			OrderID 			= object.getString("OrderID");
			OrderAmountinInr 		= object.getDouble("OrderAmountinInr");
			Checksumvalue = object.optString("Checksumvalue");
		
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public double getOrderAmountinInr() {
		return OrderAmountinInr;
	}


	public void setOrderAmountinInr(double orderAmountinInr) {
		OrderAmountinInr = orderAmountinInr;
	}


	public String getOrderID() {
		return OrderID;
	}


	public void setOrderID(String orderID) {
		OrderID = orderID;
	}


	public String getChecksumvalue() {
		return Checksumvalue;
	}


	public void setChecksumvalue(String checksumvalue) {
		Checksumvalue = checksumvalue;
	}


	
	
}
