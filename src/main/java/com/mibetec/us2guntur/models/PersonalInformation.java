package com.mibetec.us2guntur.models;

import org.json.JSONObject;

/**
 * The user's details. optString gives an empty string for a missing key.
 */
public class PersonalInformation {

	private String name, bdate, address, city, state, country, designation, industry, zip_code, phoneno;

	public PersonalInformation(JSONObject obj) {
		name = obj.optString("name");
		bdate = obj.optString("bdate");
		address = obj.optString("address");
		city = obj.optString("city");
		state = obj.optString("state");
		country = obj.optString("country");
		designation = obj.optString("designation");
		industry = obj.optString("industry");
		zip_code = obj.optString("zip_code");
		phoneno = obj.optString("phoneno");
	}

	public String getName() {
		return name;
	}

	public String getBdate() {
		return bdate;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}

	public String getDesignation() {
		return designation;
	}

	public String getIndustry() {
		return industry;
	}

	public String getZip_code() {
		return zip_code;
	}

	public String getPhoneno() {
		return phoneno;
	}
}
