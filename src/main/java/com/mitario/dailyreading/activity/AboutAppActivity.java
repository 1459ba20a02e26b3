package com.mitario.dailyreading.activity;

import android.os.Bundle;
import android.view.View;

import com.ab.activity.AbActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.util.Tools;

public class AboutAppActivity extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.about_app_layout);
        Tools.setStatusBarTintResource(this, Tools.getValueOfColorAttrResourceId(this, R.attr.colorPrimary));
		// Injection must come after setAbContentView, so the @OnClick binding can find
		// bt_introduce_back in the inflated layout.
		ViewUtils.inject(this);
	}
	@OnClick(R.id.bt_introduce_back)
	public void btBackClick(View v){
		finish();
	}

}
