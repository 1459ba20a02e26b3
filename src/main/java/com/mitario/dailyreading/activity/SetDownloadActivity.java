/*
 * Shows the current download path and offers either the default or a custom folder. The path comes
 * from the "fileName" extra that CustomPathActivity's save action puts in. btClick closes the
 * screen or opens DefaultPathActivity or CustomPathActivity, chosen by view id.
 */
package com.mitario.dailyreading.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.util.Tools;

public class SetDownloadActivity extends AbActivity {
	Button bt_defual_download;// 默认下载
	Intent intent;
	Button bt_own_download;// 自定义下载路径
	TextView tv_choice_path;// 显示路径的TextView

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.download_fragment);
        Tools.setStatusBarTintResource(this, Tools.getValueOfColorAttrResourceId(this, R.attr.colorPrimary));
		initView();

	}

	// 初始化视图控件
	private void initView() {
		tv_choice_path = (TextView) findViewById(R.id.tv_choice_path);
		intent = getIntent();
		// When the launching intent carries no "fileName" extra, getStringExtra yields null and
		// the label shows no text.
		if (intent != null) {
			String fileName = intent.getStringExtra("fileName");
			tv_choice_path.setText(fileName);
		}

	}

	// click
	public void btClick(View v) {
		switch (v.getId()) {
		case R.id.bt_download_back:
			finish();
			break;
		case R.id.bt_defual_download:
			// The intent field is reused here, which replaces the launching intent that initView
			// kept.
			intent = new Intent(this, DefaultPathActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_own_download:
			intent = new Intent(this, CustomPathActivity.class);
			startActivity(intent);
			break;

		}
	}

}
