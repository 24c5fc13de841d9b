/*
 * Holds a person's name, email, password, phone number and device token, read from a JSON object
 * at construction and then exposed through plain getters and setters.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class personsocial {

	private String personsocial_name;
	private String personsocial_email;
	private String personsocial_password;
	private String personsocial_phoneno;
	private String personsocial_andappdevicetoken;

	/**
	 * Reads the keys in order: name, email, password, phoneno, androidapp_devicetoken. getString
	 * throws on the first missing key, which is caught and printed, so fields before it keep their
	 * values while it and later ones stay null. With no "password" key, name and email are set and
	 * the other three are null.
	 */
	public personsocial(JSONObject json) {
		try {
			personsocial_name = json.getString("name");
			personsocial_email = json.getString("email");
			personsocial_password = json.getString("password");
			personsocial_phoneno = json.getString("phoneno");
			personsocial_andappdevicetoken = json
					.getString("androidapp_devicetoken");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getPersonsocial_name() {
		return personsocial_name;
	}

	public void setPersonsocial_name(String name) {
		this.personsocial_name = name;
	}

	public String getPersonsocial_email() {
		return personsocial_email;
	}

	public void setPersonsocial_email(String email) {
		this.personsocial_email = email;
	}

	public String getPersonsocial_password() {
		return personsocial_password;
	}

	public void setPersonsocial_password(String password) {
		this.personsocial_password = password;
	}

	public String getPersonsocial_phoneno() {
		return personsocial_phoneno;
	}

	public void setPersonsocial_phoneno(String phoneno) {
		this.personsocial_phoneno = phoneno;
	}

	public String getPersonsocial_andappdevicetoken() {
		return personsocial_andappdevicetoken;
	}

	public void setPersonsocial_andappdevicetoken(
			String androidapp_devicetoken) {
		this.personsocial_andappdevicetoken = androidapp_devicetoken;
	}
}
