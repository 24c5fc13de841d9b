/*
 * Pairs a Product with a quantity that starts at 1. toJson builds one order line with quantity,
 * price and product id as strings, and getTotal gives quantity times the parsed price.
 */
package com.mibetec.us2guntur.models;

import org.json.JSONException;
import org.json.JSONObject;

public class CartItem {

	private Product product;
	private int quantity = 1;

	public CartItem() {
		
	}
	
	public CartItem(Product product) {
		this.product = product;
	}

	public JSONObject toJson() {
		JSONObject product = new JSONObject();
		try {
			product.put("quantity", String.valueOf(quantity));
			product.put("price", String.valueOf(this.product.getProduct_price()));
			product.put("productid", String.valueOf(this.product.getProduct_id()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return product;
	}
	
	
	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getTotal() {
		double price = 0;
		try {
			// A price that is null or not a number makes the line total 0 instead of failing. For
			// example, price "250.5" with quantity 2 gives 501.0.
			price = Double.parseDouble(this.product.getProduct_price());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.quantity * price;
	}

}
