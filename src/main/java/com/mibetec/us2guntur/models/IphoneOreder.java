/*
 * Wraps the single "successpageresult" string from an order response. If the key is missing the
 * field stays null and the error is only printed.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class IphoneOreder {

	private String successpageresult;
	

	
	public IphoneOreder(JSONObject object){
		try {
			successpageresult = object.getString("successpageresult");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	public String getSuccesspageresult() {
		return successpageresult;
	}



	public void setSuccesspageresult(String successpageresult) {
		this.successpageresult = successpageresult;
	}


	
	
}
