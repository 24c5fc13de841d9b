/*
 * Reads "category_name", "category_id" and "image_path" into the inherited fields, in that order.
 * A missing key leaves that field and later ones unset.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Allcategories extends BaseData {

	
	public Allcategories(JSONObject obj) {
		try {
		
			
			this.name = obj.getString("category_name");
			this.id = obj.getString("category_id");
			this.imagepath = obj.getString("image_path");
		
			
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		
	}
	
	
	
}
