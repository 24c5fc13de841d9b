/*
 * Fills the imagepath, name and id fields inherited from BaseData from a category entry's
 * "imagepath", "categoryname" and "category_id" keys.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class SeasonsSpecial extends BaseData {

    public SeasonsSpecial(JSONObject obj){
        try {
            imagepath = obj.getString("imagepath");
            name = obj.getString("categoryname");
            id = obj.getString("category_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
