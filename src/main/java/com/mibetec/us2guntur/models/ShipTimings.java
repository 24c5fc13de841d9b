/*
 * Parses a two-element "ShipCityTimingsList" array into a list of Citytimings and a map from time
 * code to time range text. Both collections are created empty first, so when the array is missing
 * or has a different size the getters return empty collections rather than null.
 */
package com.mibetec.us2guntur.models;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipTimings {
    private ArrayList<Citytimings> citytimingslist;
    private HashMap<String,String> timeRagesMap;

    public ShipTimings(JSONObject json){

        citytimingslist = new ArrayList<>();
        timeRagesMap = new HashMap<>();
        JSONArray ShipCityTimingsArray = json.optJSONArray("ShipCityTimingsList");
        // index 0 holds the city timings, index 1 the time ranges
        if(ShipCityTimingsArray != null && ShipCityTimingsArray.length()==2){
            try{

                // Time ranges are read before city timings, so if element 1 lacks "timerangeslist"
                // the outer catch skips the city list as well.
                JSONArray timeRagesArray = ShipCityTimingsArray.getJSONObject(1).getJSONArray("timerangeslist");
                for (int i = 0;i<timeRagesArray.length();i++){
                    try {
                        JSONObject obj = timeRagesArray.getJSONObject(i);
                        // optString stores empty strings for missing fields, and a repeated
                        // timecode replaces the earlier range.
                        timeRagesMap.put(obj.optString("timecode"),obj.optString("timerange"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                JSONArray citytimingslistArray = ShipCityTimingsArray.getJSONObject(0).getJSONArray("citytimingslist");


                for (int i = 0;i<citytimingslistArray.length();i++){
                    try {
                        // Each entry has its own try, so an entry that is not a JSON object is
                        // skipped while the rest are still added.
                        citytimingslist.add(new Citytimings(citytimingslistArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            catch (JSONException e){
                e.printStackTrace();
            }

        }

    }

    public ArrayList<Citytimings> getCitytimingslist() {
        return citytimingslist;
    }

    public void setCitytimingslist(ArrayList<Citytimings> citytimingslist) {
        this.citytimingslist = citytimingslist;
    }

    public HashMap<String, String> getTimeRagesMap() {
        return timeRagesMap;
    }

    public void setTimeRagesMap(HashMap<String, String> timeRagesMap) {
        this.timeRagesMap = timeRagesMap;
    }
}
