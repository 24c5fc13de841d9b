package com.mibetec.us2guntur.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2guntur.models.HomePage;

import java.util.List;

/**
 * The home screen's slider: one page a HomePage entry, showing its image.
 */
public class ImageSlideAdapter extends PagerAdapter {

	private Activity activity;
	private List<HomePage> homePages;

	public ImageSlideAdapter(Activity activity, List<HomePage> homePages) {
		this.activity = activity;
		this.homePages = homePages;
	}

	@Override
	public int getCount() {
		return homePages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Picasso.with(activity).load(homePages.get(position).getImagepath()).into(image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
