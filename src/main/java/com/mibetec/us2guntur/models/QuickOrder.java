/*
 * Copies a fixed set of product fields, including a second price from "Product_INRPrice", out of a
 * JSON object into private fields exposed through getters and setters. Each key has one spelling
 * and is read with getString or getInt, so there are no fallbacks as in Product.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickOrder {
    private String productZoomimagepath;
    private String productprice;
    private String productid;
    private String productInrPrice;
    private String productimagepath;
    private String productdescription;
    private String productname;
    int subcatid;
    int priority;
    int categoryid;

    /**
     * The reads run in one try block in the order shown; the first missing or unconvertible key
     * throws, and every field after it keeps its default, null for strings and 0 for ints. Without
     * "Product_INRPrice", for instance, the image path, description, name and all three ints stay
     * unset.
     */
    public QuickOrder(JSONObject obj){
        try {
            productZoomimagepath = obj.getString("product_zoom_imagepath");
            productprice = obj.getString("Product_price");
            productid = obj.getString("Product_id");
            productInrPrice = obj.getString("Product_INRPrice");
            productimagepath = obj.getString("product_imagepath");
            productdescription = obj.getString("Product_description");
            productname = obj.getString("Product_name");
            // The subcategory id, priority and category id are read as ints, so a value getInt
            // cannot turn into a number also aborts the remaining reads.
            subcatid = obj.getInt("subcat_id");
            priority = obj.getInt("priority");
            categoryid = obj.getInt("category_id");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getProductZoomimagepath() {
        return productZoomimagepath;
    }

    public void setProductZoomimagepath(String productZoomimagepath) {
        this.productZoomimagepath = productZoomimagepath;
    }

    public String getProductprice() {
        return productprice;
    }

    public void setProductprice(String productprice) {
        this.productprice = productprice;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductInrPrice() {
        return productInrPrice;
    }

    public void setProductInrPrice(String productInrPrice) {
        this.productInrPrice = productInrPrice;
    }

    public String getProductimagepath() {
        return productimagepath;
    }

    public void setProductimagepath(String productimagepath) {
        this.productimagepath = productimagepath;
    }

    public String getProductdescription() {
        return productdescription;
    }

    public void setProductdescription(String productdescription) {
        this.productdescription = productdescription;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getSubcatid() {
        return subcatid;
    }

    public void setSubcatid(int subcatid) {
        this.subcatid = subcatid;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }
}
