/*
 * Maps a home page product entry onto BaseData using "product_name", "product_zoom_image" and
 * "category_id", so the stored id is a category id, not a product id.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends BaseData {

	public HomePage(JSONObject obj) {
		try {
		
			this.name = obj.getString("product_name");
			this.imagepath = obj.getString("product_zoom_image");
			this.id = obj.getString("category_id");

			
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
	}
	
}
