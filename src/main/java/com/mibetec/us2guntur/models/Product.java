/*
 * Builds a product from a JSON object whose key names vary, trying several spellings for each
 * field in turn, and orders products for sorting. The constructor fills instance fields plus two
 * static ids that every Product shares, so the most recently built object decides what the static
 * getters return. compareTo reads the static SORTBY flag, so callers set it before sorting;
 * priority decides first, parsed price otherwise.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Comparable {
    private String product_zoom_imagepath;
    private String Product_price;
    private String Product_id;
    private String subcat_name;
    /**
     * Static, so each constructor call overwrites this value for every instance.
     */
    public static String subcat_id;
    public static String category_id;
    private String product_imagepath;
    private String Product_description;
    private String Product_name;
    /**
     * Stays 0 when "priority" is missing or an earlier lookup throws, which lets compareTo use
     * price when the other product's priority is not positive either.
     */
    int priority;

    /**
     * All lookups share one try block, so the first get call that throws skips every assignment
     * after it; for example, if none of the three description keys exists, name stays null and
     * priority 0.
     */
    public Product(JSONObject obj) {

        try {
            // optString gives an empty string when "bigImage" is absent as well, which the length
            // check below catches.
            product_zoom_imagepath = obj.has("product_zoom_imagepath") ? obj.optString("product_zoom_imagepath") : obj.optString("bigImage");

            // Keys are tried as "price", "Product_price", "product_price"; only the last is read
            // without a has check, so its absence throws and aborts the rest.
            if (obj.has("price"))
                Product_price = obj.getString("price");
            else
                Product_price = obj.has("Product_price") ? obj.getString("Product_price") : obj.getString("product_price");

            if (obj.has("productid"))
                Product_id = obj.getString("productid");
            else
                Product_id = obj.has("Product_id") ? obj.getString("Product_id") : obj.getString("product_id");
            // Unlike the price and id chains this falls back with optString, so a missing
            // subcategory key stores an empty string instead of throwing.
            subcat_id = obj.has("subcat_id") ? obj.getString("subcat_id") : obj.optString("subcategory_id");
            subcat_name = obj.optString("subcat_name");
            category_id = obj.optString("category_id");
            if (obj.has("smallImage"))
                product_imagepath = obj.getString("smallImage");
            else
                product_imagepath = obj.optString("product_imagepath");

            if (product_zoom_imagepath == null || product_zoom_imagepath.length() == 0)
                product_zoom_imagepath = product_imagepath;

            if (obj.has("productdescription"))
                Product_description = obj.getString("productdescription");
            else
                Product_description = obj.has("Product_description") ? obj.getString("Product_description") : obj.getString("product_description");

            if (obj.has("productname"))
                Product_name = obj.getString("productname");
            else
                Product_name = obj.has("Product_name") ? obj.getString("Product_name") : obj.getString("product_name");

            // Read last, so a missing "priority" loses no other field.
            priority = obj.getInt("priority");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getProduct_zoom_imagepath() {
        return product_zoom_imagepath;
    }

    public void setProduct_zoom_imagepath(String product_zoom_imagepath) {
        this.product_zoom_imagepath = product_zoom_imagepath;
    }

    public String getProduct_price() {
        return Product_price;
    }

    public void setProduct_price(String product_price) {
        Product_price = product_price;
    }

    public String getProduct_id() {
        return Product_id;
    }

    public void setProduct_id(String product_id) {
        Product_id = product_id;
    }

    public String getSubcat_name() {
        return subcat_name;
    }

    public void setSubcat_name(String subcat_name) {
        this.subcat_name = subcat_name;
    }

    public static String getCategory_id() {
        return category_id;
    }

    public static void setCategory_id(String category_id) {
        Product.category_id = category_id;
    }

    public static String getSubcat_id() {
        return subcat_id;
    }

    public static void setSubcat_id(String subcat_id) {
        Product.subcat_id = subcat_id;
    }

    public String getProduct_imagepath() {
        return product_imagepath;
    }

    public void setProduct_imagepath(String product_imagepath) {
        this.product_imagepath = product_imagepath;
    }

    public String getProduct_description() {
        return Product_description;
    }

    public void setProduct_description(String product_description) {
        Product_description = product_description;
    }

    public String getProduct_name() {
        return Product_name;
    }

    public void setProduct_name(String product_name) {
        Product_name = product_name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * SORTBY starts at 0, equal to ASCENDING, and compareTo treats any other value as descending.
     */
    public static int ASCENDING = 0;
    public static int DESCENDING = 1;
    public static int SORTBY;

    /**
     * The argument must be a Product or the cast throws ClassCastException. Priorities 2 and 5
     * give 2 - 5 = -3, so the priority-2 product sorts first; priority 0 against 4 still takes
     * this branch and gives -4.
     */
    @Override
    public int compareTo(Object another) {

        // priority difference when either has one, otherwise by price, 0 if a price can't be parsed
        int i = 0;
        if (priority > 0 || ((Product) another).getPriority() > 0) {
            int comparepriority = ((Product) another).getPriority();
            // SORTBY is ignored here, so priority order is always ascending.
            i = this.priority - comparepriority;
        } else if (this.SORTBY == this.ASCENDING) {

            String priceAnotherInString = ((Product) another).getProduct_price();
            String priceSelfInString = this.getProduct_price();

            try {
                double priceAnother = Double.parseDouble(priceAnotherInString);
                double priceSelf = Double.parseDouble(priceSelfInString);

                // Prices "10" and "25.5" give Double.compare(10.0, 25.5) = -1, so the cheaper
                // product comes first.
                i = Double.compare(priceSelf, priceAnother);

            } catch (NumberFormatException e) {
                e.printStackTrace();

            }

        } else {
            String priceAnotherInString = ((Product) another).getProduct_price();
            String priceSelfInString = this.getProduct_price();

            try {
                double priceAnother = Double.parseDouble(priceAnotherInString);
                double priceSelf = Double.parseDouble(priceSelfInString);

                // Arguments swapped, so the same pair gives 1 and the dearer product comes first.
                i = Double.compare(priceAnother, priceSelf);

            } catch (NumberFormatException e) {
                e.printStackTrace();


            }


        }
        return i;

    }
}
