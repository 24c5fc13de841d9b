/*
 * Process-wide singleton holding the current session state: the selected product, an order's
 * selected product, a product list with an index, the cart and the order being built. getInstance
 * creates the single instance on its first call. The cart it holds is the same list the menu badge
 * counts and that Order.toJson turns into order lines.
 */
package com.mibetec.us2guntur.models;

import java.util.ArrayList;
import java.util.List;

public class DataStore {

	private static DataStore data;

	private Product selectedProduct;
	private Product seleOrderProdu;
	private int productIndex;
	private List<Product> products;
	private ArrayList<CartItem> cartList = new ArrayList<CartItem>();
	private Order order;

	private DataStore() {
	}



	public static DataStore getInstance() {
		if (data == null) {
			data = new DataStore();
		}
		return data;
	}



	public int getProductIndex() {
		return productIndex;
	}

	public void setProductIndex(int productIndex) {
		this.productIndex = productIndex;
	}

	public Product getSelectedProduct() {
		return selectedProduct;
	}

	public void setSelectedProduct(Product selectedProduct) {
		this.selectedProduct = selectedProduct;
	}
	
	
	public Product getSeleOrderProdu() {
		return seleOrderProdu;
	}

	public void setSeleOrderProdu(Product seleOrderProdu) {
		this.seleOrderProdu = seleOrderProdu;
	}

	public ArrayList<CartItem> getCartList() {
		return cartList;
	}

	public void setCartList(ArrayList<CartItem> cartList) {
		this.cartList = cartList;
	}

	/**
	 * Adds the product only if no cart item has the same product id. A duplicate returns false and
	 * leaves the cart unchanged, including that item's quantity. For example, with ids "7" and "9"
	 * already in the cart, adding "9" returns false.
	 */
	public boolean addCart(Product newProduct) {
		boolean status = true;
		for (CartItem item : cartList) {
			Product product = item.getProduct();
			if (product.getProduct_id().equals(newProduct.getProduct_id())) {
				status = false;
				break;
			}
		}
		if (status) {
			cartList.add(new CartItem(newProduct));
		}
		return status;
	}
	
	public boolean isCakeWordExist() 
	{
		boolean word = false;
	for (CartItem item : cartList) 
	{
		Product product = item.getProduct();
		// A case-insensitive substring test, so "Chocolate Cake" and "cupcakes" both count. One
		// matching item is enough to return true.
		if (product.getProduct_description().toLowerCase().contains("cake")) 
		{
			word = true;
			break;
		}
	}
	
	return word;

}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}



	public List<Product> getProducts() {
		return products;
	}



	public void setProducts(List<Product> products) {
		this.products = products;
	}

	

	
	

}
