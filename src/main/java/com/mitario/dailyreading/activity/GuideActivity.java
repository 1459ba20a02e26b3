/*
 * Shows a four-page swipeable guide whose pages are inflated from layouts in order. The start
 * button on the fourth page opens IndexActivity and closes the guide.
 */
package com.mitario.dailyreading.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ab.activity.AbActivity;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.MyViewPagerAdapter;

public class GuideActivity extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.guide_layout);
		final List<View> views = new ArrayList<View>();
		for (int layout : new int[] { R.layout.guide_view_one, R.layout.guide_view_two,
				R.layout.guide_view_three, R.layout.guide_view_four }) {
			// Each page is inflated with no parent, because MyViewPagerAdapter adds every view to
			// the pager itself.
			views.add(getLayoutInflater().inflate(layout, null));
		}
		//最后一页的按钮进入主界面
		views.get(3).findViewById(R.id.startBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, IndexActivity.class));
				// Finishing takes the guide off the back stack, so pressing Back in IndexActivity
				// does not return here.
				finish();
			}
		});
		((ViewPager) findViewById(R.id.viewpager)).setAdapter(new MyViewPagerAdapter(views));
	}
}
