/*
 * Holds an occasion's id and name from JSON. toString returns the name, so list widgets that print
 * items show it. A missing "ocassionId" key leaves the name null too.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Occasion {

	private String ocassionId;
	private String ocassionName;
	
	public Occasion(JSONObject jsonObject) {
		try {
			this.ocassionId = jsonObject.getString("ocassionId");
			this.ocassionName = jsonObject.getString("ocassionName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getOcassionId() {
		return ocassionId;
	}
	public void setOcassionId(String ocassionId) {
		this.ocassionId = ocassionId;
	}
	public String getOcassionName() {
		return ocassionName;
	}
	public void setOcassionName(String ocassionName) {
		this.ocassionName = ocassionName;
	}

	@Override
	public String toString() {
		return ocassionName;
	}
	
}
