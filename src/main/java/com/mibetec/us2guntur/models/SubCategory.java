package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keys are read in field order, so a missing key leaves that field and later fields unset.
 */
public class SubCategory {

	private String name;
	private String imagePath;
	private String categoryId;
	private String subCategoryId;

	public SubCategory(JSONObject obj) {
		try {
			this.name = obj.getString("subcat_name");
			this.imagePath = obj.getString("imagepath");
			this.categoryId = obj.getString("category_id");
			this.subCategoryId = obj.getString("subcat_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return name;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getSubCategoryId() {
		return subCategoryId;
	}
}
