/*
 * Shows the default download folder, the DailyReading directory under external storage, and
 * creates it when the screen opens if it is absent; btClick handles only the back button.
 */
package com.mitario.dailyreading.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.util.Tools;

import java.io.File;

public class DefaultPathActivity extends AbActivity {
	ImageButton bt_default_back;
	// The root of Config.BASE_PATH, also while the card is not mounted.
	File sdDir = Environment.getExternalStorageDirectory();
	Intent intent;
	TextView tv_sd_nei;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.default_path_layout);
        Tools.setStatusBarTintResource(this, Tools.getValueOfColorAttrResourceId(this, R.attr.colorPrimary));
		initView();
	}
	//初始化视图控件
	private void initView() {
		bt_default_back = (ImageButton) findViewById(R.id.bt_default_back);
		tv_sd_nei = (TextView) findViewById(R.id.tv_sd_nei);
		tv_sd_nei.setText(setSdcardPath());
	}
	public void btClick(View v) {
		switch (v.getId()) {
		case R.id.bt_default_back:
			finish();
			break;

		}
	}

	//获得sd卡的路径
	public String getSdcardPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// If storage is not mounted, the directory set by the field initializer is returned
		// unchanged.
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir.toString();
	}
	
	/**
	 * Returns getSdcardPath() plus "/DailyReading" and calls mkdirs first when that folder is
	 * missing, so the label filled by initView names a directory that exists unless creation
	 * failed.
	 */
	private  String setSdcardPath(){
		String path = getSdcardPath();
		String mpPath = path+ "/DailyReading";
		File file = new File(mpPath);
		if(!file.exists()){
			file.mkdirs();
		}
		return mpPath;
		
	}

}
