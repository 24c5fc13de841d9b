/*
 * Holds one reminder record parsed from a JSON object: message, id, name, occasion and occasion
 * date, all kept as strings, with the date left unparsed.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class RemainderService {
    private String Message;
    private String Remainderid;
    private String  Name;
    private String Occation;
    private String occationDate;

    /**
     * The five getString calls share one try block, so the first missing key leaves its field and
     * all later ones null; a missing "name", for instance, also drops the occasion and its date.
     */
    public RemainderService(JSONObject obj){
        try {
            Message = obj.getString("message");
            Remainderid = obj.getString("remainderid");
            Name = obj.getString("name");
            Occation = obj.getString("occasion");
            occationDate = obj.getString("occasion_date");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getRemainderid() {
        return Remainderid;
    }

    public void setRemainderid(String remainderid) {
        Remainderid = remainderid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOccation() {
        return Occation;
    }

    public void setOccation(String occation) {
        Occation = occation;
    }

    public String getOccationDate() {
        return occationDate;
    }

    public void setOccationDate(String occationDate) {
        this.occationDate = occationDate;
    }
}
