/*
 * Reads the "ocassiondates" array from a JSON object into a list of strings, keeping the array's
 * order.
 */
package com.mibetec.us2guntur.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Timerangesoccassionservice {
    private ArrayList<String> ocassiondates;

    public Timerangesoccassionservice(JSONObject json){
       ocassiondates = new ArrayList<>();

        try {

            // A missing key leaves the list empty; an element that getString rejects ends the
            // loop, keeping the dates added before it.
            JSONArray ocassiondatesArray = json.getJSONArray("ocassiondates");
            for (int i = 0; i < ocassiondatesArray.length(); i++) {
                ocassiondates.add(ocassiondatesArray.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getOcassiondates() {
        return ocassiondates;
    }

    public void setOcassiondates(ArrayList<String> ocassiondates) {
        this.ocassiondates = ocassiondates;
    }
}
