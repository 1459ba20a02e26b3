package com.mitario.dailyreading.activity;

import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.util.Tools;

public class IndexActivity extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.index_layout);
		Tools.setStatusBarTintResource(this, Tools.getValueOfColorAttrResourceId(this, R.attr.colorPrimary));
	}
}
