/*
 * Wraps the result string of a registration response, read from the key "Registration result" with
 * its space; if that key is missing, the exception is printed and getRegistration_result returns
 * null.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration {
    private String Registration_result;

    public Registration(JSONObject obj){
        try {
            Registration_result = obj.getString("Registration result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRegistration_result() {
        return Registration_result;
    }

    public void setRegistration_result(String registration_result) {
        Registration_result = registration_result;
    }
}
