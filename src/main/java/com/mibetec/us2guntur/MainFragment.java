/*
 * Builds the home screen: it shows a progress dialog, loads category data through WebServices on a
 * background thread, then posts back to fill three collapsible sections with tappable category
 * rows and, when home page products exist, an auto-advancing image slider with arrow buttons. The
 * data field is written by the worker thread and read only after the post, inside updateListView.
 * The slider's step lives in animateViewPager and runs on the handler field; runnable() must build
 * it before the first postDelayed, and onDestroyView removes it again. Taps on rows, the quick
 * order button or the arrows start other activities or move pages.
 */
package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2guntur.adapters.HomeCategoryAdapter;
import com.mibetec.us2guntur.adapters.ImageSlideAdapter;
import com.mibetec.us2guntur.models.AllCategoriesData;
import com.mibetec.us2guntur.models.BaseData;
import com.mibetec.us2guntur.models.WebServices;

import java.util.List;

public class MainFragment extends Fragment {

	TextView seasongifts_Textview, Alltimegifts_Textview, Allcategories_Textview;
	ListView list;
	HomeCategoryAdapter adapter;
	HomeCategoryAdapter new_adapter;
	ScrollView scrollview;
	private static final String[] headdings = { "Seasonal Specials" };

	private static final String[] headdings2 = { "All Time Great Gifts" };

	private static final String[] headdings3 = { "All Categories" };

	private ViewPager mViewPager;
	private CirclePageIndicator mIndicator;

	private View arrowLeft;

	private View arrowRight;

	/**
	 * Checked on every slider tick; while it stays false the runnable keeps rescheduling itself.
	 */
	private boolean stopSliding;

	private static final long ANIM_VIEWPAGER_DELAY = 5000;

	private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;

	private Runnable animateViewPager;

	/**
	 * A Handler made this way is bound to the looper of the thread that constructs the fragment;
	 * runnable() later replaces it with a new one.
	 */
	private Handler handler = new Handler();

	private ProgressDialog dialog;

	/**
	 * Assigned on the worker thread and read on the handler's thread only after the post that
	 * follows the assignment.
	 */
	protected AllCategoriesData data;

	private List<BaseData> products;
	private LinearLayout seasonalView, allTimeView, allCatView;

	private android.view.View view;

	@Override
	public View onCreateView(final android.view.LayoutInflater inflater,
			final android.view.ViewGroup container, Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.activity_main, container, false);

		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		arrowLeft = view.findViewById(R.id.arrow_left);
		arrowRight = view.findViewById(R.id.arrow_right);

		// Shown before the load starts; being cancelable, the user may close it early, which is
		// why the result callback checks isShowing first.
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("Loading...Please wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();

		final ImageView seasonalArrowImage = (ImageView) view
				.findViewById(R.id.modarrowimgg1);

		final ImageView allTimeArrowImage = (ImageView) view
				.findViewById(R.id.modarrowimgg2);

		final ImageView allCategoriesArrowImage = (ImageView) view
				.findViewById(R.id.modarrowimgg3);

		seasonalArrowImage.setImageResource(R.drawable.moddisplay_arrow);

		seasongifts_Textview = (TextView) view.findViewById(R.id.seasonal_txtvew);

		// Each heading toggles its section between VISIBLE and GONE and swaps the arrow image;
		// seasonalView is only assigned further down, which works because a click can arrive only
		// after onCreateView has returned.
		seasongifts_Textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (seasonalView.getVisibility() == view.VISIBLE) {
					seasonalView.setVisibility(view.GONE);
					seasonalArrowImage.setImageResource(R.drawable.modhide_arrow);
				} else {
					seasonalView.setVisibility(view.VISIBLE);
					seasonalArrowImage.setImageResource(R.drawable.moddisplay_arrow);

				}

			}
		});

		allTimeArrowImage.setImageResource(R.drawable.moddisplay_arrow);

		Alltimegifts_Textview = (TextView) view.findViewById(R.id.allTimeGifts_txtvew);

		Alltimegifts_Textview
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (allTimeView.getVisibility() == view.VISIBLE) {
							allTimeView.setVisibility(view.GONE);
							allTimeArrowImage
									.setImageResource(R.drawable.modhide_arrow);
						} else {
							allTimeView.setVisibility(view.VISIBLE);
							allTimeArrowImage
									.setImageResource(R.drawable.moddisplay_arrow);
						}

					}
				});

		allCategoriesArrowImage.setImageResource(R.drawable.moddisplay_arrow);

		Allcategories_Textview = (TextView) view.findViewById(R.id.allCategories_txtvew);

		Allcategories_Textview
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (allCatView.getVisibility() == view.VISIBLE) {
							allCatView.setVisibility(view.GONE);
							allCategoriesArrowImage
									.setImageResource(R.drawable.modhide_arrow);
						} else {
							allCatView.setVisibility(view.VISIBLE);
							allCategoriesArrowImage
									.setImageResource(R.drawable.moddisplay_arrow);

						}

					}
				});

		seasonalView = (LinearLayout) view.findViewById(R.id.seasonalView);
		allTimeView = (LinearLayout) view.findViewById(R.id.allTimeView);
		allCatView = (LinearLayout) view.findViewById(R.id.allCatView);

		// The web call runs off the UI thread, and its result is handed back through handler.post
		// so that the dialog and views are touched on the handler's thread.
		new Thread() {
			@Override
			public void run() {
				data = WebServices.getAllCategories(getActivity());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						updateListView();
					}
				});
			};
		}.start();
		return view;
	}

	// The slider and the loading dialog go with the view; a new view starts its own.
	@Override
	public void onDestroyView() {
		// Cancels any pending slider step so it does not keep moving a pager that belongs to a
		// destroyed view.
		handler.removeCallbacks(animateViewPager);
		dialog.dismiss();
		super.onDestroyView();
	}

	private void updateListView() {
		// The fragment may have been detached while the load ran; in that case nothing is built.
		if (getActivity() != null) {

			// Clearing first means a repeated call replaces the rows instead of appending a second
			// copy.
			seasonalView.removeAllViews();
			allTimeView.removeAllViews();
			allCatView.removeAllViews();

			for (int i = 0; i < data.getSeasonsspeciallist().size(); i++) {
				seasonalView.addView(getCategoryView(data
						.getSeasonsspeciallist().get(i)));
			}

			for (int i = 0; i < data.getAlltimegreatgiftslist().size(); i++) {
				allTimeView.addView(getCategoryView(data
						.getAlltimegreatgiftslist().get(i)));
			}

			for (int i = 0; i < data.getAllcategories_list().size(); i++) {
				allCatView.addView(getCategoryView(data
						.getAllcategories_list().get(i)));
			}

			// The slider, its page listener, the autoplay and both arrow clicks are set up only
			// when there is at least one home page product.
			if (data.getHomePageProducts().size() > 0) {
				mViewPager.setAdapter(new ImageSlideAdapter(getActivity(), data
						.getHomePageProducts()));
				mIndicator.setViewPager(mViewPager);
				mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int pos) {
						// Arrows show only where a move is possible: with 3 pages, pos 0 shows
						// right and hides left, pos 2 hides right and shows left.
						int count = mViewPager.getAdapter().getCount();
						if (pos < count - 1) {
							arrowRight.setVisibility(View.VISIBLE);
						} else {
							arrowRight.setVisibility(View.GONE);
						}
						if (pos > 0) {
							arrowLeft.setVisibility(View.VISIBLE);
						} else {
							arrowLeft.setVisibility(View.GONE);
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				// The page count is captured here so the runnable knows which page is the last one
				// to wrap from.
				int size = data.getHomePageProducts().size();
				runnable(size);
				// The first automatic advance happens ANIM_VIEWPAGER_DELAY (5000 ms) after the
				// data arrives.
				handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);

				arrowRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Does nothing on the last page, so the right arrow never moves past the
						// end.
						if (mViewPager.getCurrentItem() < data
								.getHomePageProducts().size() - 1) {
							mViewPager.setCurrentItem(
									mViewPager.getCurrentItem() + 1, true);
						}
					}
				});

				arrowLeft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mViewPager.getCurrentItem() > 0) {
							mViewPager.setCurrentItem(
									mViewPager.getCurrentItem() - 1, true);
						}
					}
				});

			}
			
			// The quick order button is wired whether or not products exist.
			Button button_quickorder=(Button)view.findViewById(R.id.quick_order_txtvew);
			
			button_quickorder.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intt=new Intent(getActivity(),QuickOrderActivity.class);
					getActivity().startActivity(intt);
					
				}
			});

		}
	}

	/**
	 * Inflates one row with no parent, sets the name and lets Picasso load the image path into it
	 * asynchronously; the row's click opens the category screen for that product.
	 */
	private View getCategoryView(final BaseData product) {

		View vi = (getActivity().getLayoutInflater().inflate(R.layout.home_cat_row,
				null));

		TextView text = (TextView) vi.findViewById(R.id.textView1);
		ImageView image = (ImageView) vi.findViewById(R.id.imageView1);

		text.setText(product.getName());
		Picasso.with(getActivity()).load(product.getImagepath()).into(image);

		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// An exact name match sends the row to SubCategoryActivity with subCatId "0";
				// every other name goes to CategoryActivity with its title and id.
				if (product.getName().equals("Customized Orders")) {
					Intent i = new Intent(getActivity(), SubCategoryActivity.class);
					i.putExtra("title", "Customized Orders");
					i.putExtra("catId", product.getId());
					i.putExtra("subCatId", "0");
					getActivity().startActivity(i);
				} else {
					Intent intent = new Intent(getActivity(), CategoryActivity.class);
					intent.putExtra("title", product.getName());
					intent.putExtra("catId", product.getId());
					getActivity().startActivity(intent);
				}

			}
		});

		return vi;

	}

	// Advances the slider periodically, wrapping back to the first page
	public void runnable(final int size) {
		// Replacing the field means later postDelayed calls and onDestroyView's removeCallbacks
		// use this new handler.
		handler = new Handler();
		animateViewPager = new Runnable() {
			public void run() {
				if (!stopSliding) {
					// With size 4, being on page 3 jumps back to page 0 without animation; from
					// pages 0 to 2 it moves one page forward, animated.
					if (mViewPager.getCurrentItem() == size - 1) {
						mViewPager.setCurrentItem(0);
					} else {
						mViewPager
								.setCurrentItem(mViewPager.getCurrentItem() + 1,
										true);
					}
					// Each tick reschedules the next one, so sliding continues every 5000 ms until
					// stopSliding is true or the callback is removed.
					handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
				}
			}
		};
	}
}
