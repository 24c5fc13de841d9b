package com.mibetec.us2guntur;

/**
 * One reminder as ModifyRemainderActivity reads it from the reminder list.
 */
public class ModifyRemainder {

    private String occasion, message, remainderid, name, occasion_date;

    public String getOccasion() {
        return occasion;
    }

    public void setOccasion(String occasion) {
        this.occasion = occasion;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRemainderid() {
        return remainderid;
    }

    public void setRemainderid(String remainderid) {
        this.remainderid = remainderid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOccasion_date() {
        return occasion_date;
    }

    public void setOccasion_date(String occasion_date) {
        this.occasion_date = occasion_date;
    }
}
