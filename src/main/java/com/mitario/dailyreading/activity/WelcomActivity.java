/*
 * Shows a splash layout for two seconds on a background thread, then opens GuideActivity on the
 * first launch or IndexActivity on later launches. It then finishes and records in the
 * "isFirstUse" preferences that the first launch has happened.
 */
package com.mitario.dailyreading.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.mitario.dailyreading.R;

public class WelcomActivity extends AbActivity{
	private boolean isFirstUse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.welcom_layout);
		new Thread(){
			@Override
			@SuppressLint("WorldReadableFiles")
			public void run(){
			//延迟两秒后显示主界面
			try {
				sleep(2000);
				//取出保存的值，判断是否是第一次使用此APP
				SharedPreferences sp = getSharedPreferences("isFirstUse", MODE_WORLD_READABLE);
				// The flag defaults to true when the file has no entry, so a fresh install goes to
				// the guide.
				isFirstUse = sp.getBoolean("isFirstUse", true);
				if (isFirstUse) {
					//第一次使用，显示引导界面
					startActivity(new Intent(WelcomActivity.this, GuideActivity.class));
				}
				else {
					//不是第一次使用，显示主界面
					startActivity(new Intent(WelcomActivity.this, IndexActivity.class));
				}
				finish();
				//结束后将第一次使用标志位改为false
				SharedPreferences.Editor edit = sp.edit();
				// The flag is written only after the start and finish calls, so an interruption
				// during the sleep skips both the navigation and this write.
				edit.putBoolean("isFirstUse", false);
				edit.commit();
			} catch (InterruptedException e) {
			}
		}
	}.start();
}

}
