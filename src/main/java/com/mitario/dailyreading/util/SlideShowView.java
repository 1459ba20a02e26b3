/*
 * Builds a banner pager inside this frame. The constructor fills it once: from the network when
 * connected, and from the local cache when offline or when the request fails. A runnable that
 * reposts itself advances the pages while play is on. Each picture yields a page and a dot in the
 * same loop, so dot i always belongs to page i.
 */
package com.mitario.dailyreading.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.MyViewPagerAdapter;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;
import com.mitario.dailyreading.net.InfoPicture;
import com.mitario.dailyreading.net.NetDailyIndexAD;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: the banners from NetDailyIndexAD, one page each with a dot below. Their addresses are kept
 * in the image table, so that without a network the last banners show. startPlay turns a page
 * every five seconds.
 */
public class SlideShowView extends FrameLayout {
	/**
	 * Static, so every instance shares one flag; startPlay sets it and stopPlay clears it.
	 */
	public static boolean isAutoPlay;
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ImageView> dotViews = new ArrayList<ImageView>();
	/**
	 * Advances one page and schedules itself again, so once posted it keeps running until stopPlay
	 * removes it.
	 */
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			// The guard keeps the modulo away from a zero divisor when no picture loaded; with 3
			// pages, page 2 goes to (2 + 1) % 3 = 0, back to the first.
			if (imageViews.size() > 0) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			}
			postDelayed(this, 5000);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching the layout to this frame is what lets the findViewById calls below find the
		// pager and the dot row.
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		final DBOperator operator = new DBOperator(context, new DBHelper(context).getReadableDatabase());
		if (NetWorkState.isNetworkConnected(context)) {
			new NetDailyIndexAD(new NetDailyIndexAD.SuccessCallback() {
				@Override
				public void onSuccess(String msg, List<InfoPicture> pictures) {
					// The old rows are dropped before the new addresses are written, and the
					// fetched list itself is shown rather than a reread of the table.
					operator.deletSQLData("image");
					for (InfoPicture picture : pictures) {
						operator.saveUrl(picture);
					}
					showPictures(pictures);
				}
			}, new NetDailyIndexAD.FailCallback() {
				@Override
				public void onFail(String msg) {
					showPictures(operator.queryPictureUrl());
				}
			});
		} else {
			showPictures(operator.queryPictureUrl());
		}
	}

	private void showPictures(List<InfoPicture> pictures) {
		// An empty list leaves the pager with no pages and no dots; the first dot added gets the
		// focus image because page 0 is shown first.
		for (InfoPicture picture : pictures) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(getContext()).load(picture.getPitUrl()).centerCrop().into(imageView);
			imageViews.add(imageView);
			ImageView dotView = new ImageView(getContext());
			dotView.setImageResource(dotViews.isEmpty() ? R.drawable.dot_focus : R.drawable.dot_blur);
			dotView.setPadding(4, 0, 4, 0);
			dotLayout.addView(dotView);
			dotViews.add(dotView);
		}
		viewPager.setAdapter(new MyViewPagerAdapter(imageViews));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dotViews.size(); i++) {
					dotViews.get(i).setImageResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
				}
			}
		});
	}

	public void startPlay() {
		isAutoPlay = true;
		postDelayed(nextPage, 5000);
	}

	public void stopPlay() {
		isAutoPlay = false;
		// Since the runnable only reposts itself when it runs, removing its pending post ends the
		// loop.
		removeCallbacks(nextPage);
	}
}
