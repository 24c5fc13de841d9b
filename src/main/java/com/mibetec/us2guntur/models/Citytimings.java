/*
 * Holds a city name and its timing text parsed from JSON. "citytimings" is read first, so if that
 * key is missing the name stays null too.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Citytimings {

	private String cityname;
	private String citytimings;

	public Citytimings(JSONObject obj) {
		try {
			this.citytimings = obj.getString("citytimings");
			this.cityname = obj.getString("cityname");

		} catch (JSONException e) {
			e.printStackTrace();

		}
	}



	public String getCityname() {
		return cityname;
	}



	public void setCityname(String cityname) {
		this.cityname = cityname;
	}



	public String getCitytimings() {
		return citytimings;
	}



	public void setCitytimings(String citytimings) {
		this.citytimings = citytimings;}


	@Override
	public String toString() {
		// List widgets that print items through toString show the city name.
		return cityname;
	}
	
	@Override
	public boolean equals(Object c) {
		
		// A String argument counts as equal when it matches cityname exactly, case included; any
		// other object falls back to identity.
		if(c instanceof String)
		{
			return c.equals(cityname);
		}
		return super.equals(c);
		
	}
		

}
