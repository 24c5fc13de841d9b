/*
 * Reads "imagepath", "categoryname" and "category_id" into the inherited fields. A missing key
 * leaves that field and later ones unset, and the error is only printed.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AllTimeGreatGifts  extends BaseData {


	public AllTimeGreatGifts(JSONObject obj) {
		try {

			this.imagepath = obj.getString("imagepath");
			this.name = obj.getString("categoryname");
			this.id = obj.getString("category_id");

		} catch (JSONException e) {
			e.printStackTrace();

		}

	}



	
}
