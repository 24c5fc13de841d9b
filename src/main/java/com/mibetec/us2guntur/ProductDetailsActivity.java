/*
 * Shows a swipeable pager of product detail pages, one per product in the list held by the
 * DataStore singleton, opening at the index DataStore also holds. onCreate reads that list and
 * index before building the pager. The adapter builds each page on demand through getProductView,
 * which fills in the name, price, description and image and wires an add-to-cart button. That
 * button either moves on to add-on products or shows a dialog when DataStore reports the product
 * is already in the cart.
 */
package com.mibetec.us2guntur;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.Product;

import java.util.List;

public class ProductDetailsActivity extends BaseActivity {
	ViewPager viewPager;
	MyPagerAdapter myPagerAdapter;
	/**
	 * The DataStore list taken in onCreate; the adapter indexes into it by page position, so its
	 * size sets the page count.
	 */
	private List<Product> products;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int currentPagePosition;
		// The caller must set the list and index in DataStore before starting this activity;
		// QuickOrderActivity does this when a product image is tapped.
		products = DataStore.getInstance().getProducts();
		currentPagePosition = DataStore.getInstance().getProductIndex();

		setTitle("Product Details");
		displayActionBar();

		setContentView(R.layout.activity_product_details);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		myPagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(myPagerAdapter);

		// Runs after setAdapter so the pages exist; for example, index 2 with five products opens
		// on the third page, and the user can swipe to the others.
		viewPager.setCurrentItem(currentPagePosition);

	}
	
	private View getProductView(final Product product){
	    // Inflated without a parent; instantiateItem attaches it to the pager container.
	    View vi=getLayoutInflater().inflate(R.layout.zoomed_image, null);
	    
	    TextView Zoom_Product_Name_txtVw = (TextView)vi.findViewById(R.id.zoom_pro_name_txt);
		TextView Zoom_Price_TextView = (TextView)vi.findViewById(R.id.zoom_price_txt);
		TextView Zoom_Product_Desc_TextView = (TextView)vi.findViewById(R.id.zoom_pro_discription_txt);
		Button Add_To_Cart_Btn = (Button)vi.findViewById(R.id.add_to_cart_btn);
		ImageView Zoomed_Image = (ImageView)vi.findViewById(R.id.zoom_imageView1);

		Zoom_Product_Name_txtVw.setText(product.getProduct_name());
		Zoom_Price_TextView.setText("$ "+product.getProduct_price());
		Zoom_Product_Desc_TextView.setText(product.getProduct_description());
		// Picasso loads the zoom image asynchronously, so the page can appear before its picture.
		Picasso.with(this).load(product.getProduct_zoom_imagepath()).into(Zoomed_Image);
		
		Add_To_Cart_Btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// The boolean from addCart picks the branch: true moves on to add-on products,
				// false shows the "already exist in cart" dialog.
				boolean isCart = DataStore.getInstance().addCart(product);
				if(isCart){
					Intent intent = new Intent(ProductDetailsActivity.this, AddOnProductsActivity.class);
					// With CLEAR_TOP, if AddOnProductsActivity is already in the task, the
					// activities above it are cleared rather than a new copy being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					// 1. Instantiate an AlertDialog.Builder with its constructor
					AlertDialog.Builder builder1 = new AlertDialog.Builder(ProductDetailsActivity.this);
					builder1.setMessage("This product already exist in cart");
					builder1.setCancelable(true);
					builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						    	        @Override
						    	        public void onClick(DialogInterface dialog, int id) {
						    	        	dialog.cancel();
						    	        }
					});
					
					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			}
		});
	    
	    return vi;
	}

	/**
	 * Creates one page per product and uses each page's view as its key object.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so an identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// position runs from 0 to getCount() - 1 and maps directly onto the product list.
			Product product = ProductDetailsActivity.this.products.get(position);
			View view = getProductView(product);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page view that instantiateItem added for this position.
			container.removeView((LinearLayout) object);
		}

		@Override
		public int getCount() {
			return ProductDetailsActivity.this.products.size();
		}
	}
}
