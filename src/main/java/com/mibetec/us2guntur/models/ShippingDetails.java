/*
 * Collects five lists from named arrays in one JSON object: city, state, reminder-occasion and
 * relation strings, plus Occasion objects built from each occasion entry. All lists start empty,
 * so a getter returns null only after a setter stores null.
 */
package com.mibetec.us2guntur.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingDetails {
    private ArrayList<String> citylist;
    private ArrayList<Occasion> occasionlist;
    private ArrayList<String> relationsList;
    private ArrayList<String> states;
    private ArrayList<String> remainderoccasionslist;


    public ShippingDetails(JSONObject json){

        citylist = new ArrayList<>();
        occasionlist = new ArrayList<>();
        relationsList = new ArrayList<>();
        states = new ArrayList<>();
        remainderoccasionslist = new ArrayList<>();

        // Arrays are read in the fixed order citylist, states, occasionlist,
        // remainderoccasionslist, relationsList inside one try block, so the first missing key or
        // bad element stops parsing: earlier lists are complete, the current one partly filled and
        // later ones empty. With no "states" key, for example, cities are complete and the other
        // four lists stay empty.
        try {

            JSONArray citylistArray = json.getJSONArray("citylist");
            for (int i = 0; i < citylistArray.length(); i++) {
                citylist.add(citylistArray.getString(i));
            }

            JSONArray stateArray = json.getJSONArray("states");
            for (int j = 0; j < stateArray.length(); j++) {
                states.add(stateArray.getString(j));
            }

            JSONArray occasionlistArray = json.getJSONArray("occasionlist");
            for (int i = 0; i < occasionlistArray.length(); i++) {
                // Each element must be a JSON object or getJSONObject throws and ends parsing
                // here.
                occasionlist.add(new Occasion(occasionlistArray.getJSONObject(i)));
            }

            JSONArray remainderoccasionslistArray = json.getJSONArray("remainderoccasionslist");
            for (int i = 0; i < remainderoccasionslistArray.length(); i++) {
                remainderoccasionslist.add(remainderoccasionslistArray.getString(i));
            }

            JSONArray relationsListArray = json.getJSONArray("relationsList");
            for (int i = 0; i < relationsListArray.length(); i++) {
                relationsList.add(relationsListArray.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getCitylist() {
        return citylist;
    }

    public void setCitylist(ArrayList<String> citylist) {
        this.citylist = citylist;
    }

    public ArrayList<Occasion> getOccasionlist() {
        return occasionlist;
    }

    public void setOccasionlist(ArrayList<Occasion> occasionlist) {
        this.occasionlist = occasionlist;
    }

    public ArrayList<String> getRelationsList() {
        return relationsList;
    }

    public void setRelationsList(ArrayList<String> relationsList) {
        this.relationsList = relationsList;
    }

    public ArrayList<String> getStates() {
        return states;
    }

    public void setStates(ArrayList<String> states) {
        this.states = states;
    }

    public ArrayList<String> getRemainderoccasionslist() {
        return remainderoccasionslist;
    }

    public void setRemainderoccasionslist(ArrayList<String> remainderoccasionslist) {
        this.remainderoccasionslist = remainderoccasionslist;
    }
}
