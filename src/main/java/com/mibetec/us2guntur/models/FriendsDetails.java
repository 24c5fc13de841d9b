package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsDetails {

	private String name;

	public FriendsDetails(JSONObject obj) {
		try {
			this.name = obj.getString("Name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return name;
	}
}
