/*
 * Plain holder for one photo record parsed from the photos-list response: recipient name, delivery
 * date, order id and photo path, each a string with a getter and setter and no checks.
 */
package com.mibetec.us2guntur;

public class My_PhotoService {

    /**
     * All four stay null until their setters are called.
     */
    private String receipientname,deliverydate,orderid,photopath;

    public String getReceipientname() {
        return receipientname;
    }

    public void setReceipientname(String receipientname) {
        this.receipientname = receipientname;
    }

    public String getDeliverydate() {
        return deliverydate;
    }

    public void setDeliverydate(String deliverydate) {
        this.deliverydate = deliverydate;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPhotopath() {
        return photopath;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }
}
