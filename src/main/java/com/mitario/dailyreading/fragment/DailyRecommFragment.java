/*
 * Hosts the recommendation screen's slide show: it inflates the layout, finds the SlideShowView in
 * it, and plays the slides while the fragment is started.
 */
package com.mitario.dailyreading.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.util.SlideShowView;

/**
 * 推荐的fragment页: the slide show.
 */
public class DailyRecommFragment extends Fragment {
	private View view;
	SlideShowView slideShowView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.daily_recomm_fragment, container, false);
		//轮播图
		slideShowView = (SlideShowView) view.findViewById(R.id.recomm_slideshowView);
		return view;
	}

	/**
	 * Play starts on each onStart and stops on each onPause, so the slides do not run while the
	 * fragment is out of the foreground.
	 */
	@Override
	public void onStart() {
		super.onStart();
		slideShowView.startPlay();
	}

	@Override
	public void onPause() {
		super.onPause();
		slideShowView.stopPlay();
	}
}
