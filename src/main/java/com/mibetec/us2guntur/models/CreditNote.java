/*
 * Holds one credit note parsed from JSON: balance, validity date, note id and login id, all kept
 * as the strings received. The keys are read in that order, so a missing key leaves that field and
 * every later one null, and the error is only printed. The fields are package-private, so classes
 * in this package can also read them directly.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditNote {
	String balanceamount;
	String validitydate;
	String creditnoteid;
	String loginid;
	
	public CreditNote(JSONObject JsonObj)
	{
		try
		{
			balanceamount = JsonObj.getString("balanceamount");
			validitydate = JsonObj.getString("validitydate");
			creditnoteid = JsonObj.getString("creditnoteid");
			loginid = JsonObj.getString("loginid");
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	public String getBalanceamount() {
		return balanceamount;
	}

	public void setBalanceamount(String balanceamount) {
		this.balanceamount = balanceamount;
	}

	public String getValiditydate() {
		return validitydate;
	}

	public void setValiditydate(String validitydate) {
		this.validitydate = validitydate;
	}

	public String getCreditnoteid() {
		return creditnoteid;
	}

	public void setCreditnoteid(String creditnoteid) {
		this.creditnoteid = creditnoteid;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
}
