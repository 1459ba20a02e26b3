/*
 * Collects feedback text from the user and submits it together with the stored login id. onCreate
 * inflates the layout, binds the annotated views and click handlers, and reads the id once. A
 * click on the submit button runs sendAdvice, which checks the text first and then the id. Only
 * then does it start a NetAdvice request, whose callbacks toast the server message and, on
 * success, close the screen.
 */
package com.mitario.dailyreading.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.NetAdvice;
import com.mitario.dailyreading.util.Tools;

public class AdviceActivity extends AbActivity {
	@ViewInject(R.id.et_advice)
	private EditText et_advice;
	@ViewInject(R.id.refer)
	private Button refer;
	@ViewInject(R.id.bt_advice_back)
	private ImageButton bt_advice_back;// 返回
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.advice_fragment);
        Tools.setStatusBarTintResource(this, Tools.getValueOfColorAttrResourceId(this, R.attr.colorPrimary));
		ViewUtils.inject(this);
		// 获取uid
		SharedPreferences sp = getSharedPreferences("MineId", MODE_PRIVATE);
		// uid stays null until a login has stored "MineId" in this file, and a null uid makes
		// sendAdvice ask the user to log in.
		uid = sp.getString("MineId", null);

	}

	@OnClick(R.id.bt_advice_back)
	public void onBackClick(View v) { // 返回按钮点击
		finish();
	}

	@OnClick(R.id.refer)
	public void btReferClick(View v) {// 提交按钮
		sendAdvice();

	}

	// 提交意见
	private void sendAdvice() {
		String advice = et_advice.getText().toString();
		// An empty field stops here with a toast, so no request is built for blank feedback.
		if (advice.length() == 0) {
			AbToastUtil.showToast(AdviceActivity.this,
					getString(R.string.noContent));
			return;
		}

		if (uid == null || advice == null) {
			AbToastUtil.showToast(AdviceActivity.this,
					getString(R.string.plaseLogin));
		} else {

			// The request reports through the two callbacks, and only the success path finishes
			// the activity, so after a failure the typed text stays on screen for another try.
			new NetAdvice(uid, advice,
					new NetAdvice.SuccessCallBack() {

						@Override
						public void onSuccess(String msg) {
							AbToastUtil.showToast(AdviceActivity.this, msg);
							finish();
						}
					}, new NetAdvice.FailCallBack() {

						@Override
						public void onFail(String msg) {
							AbToastUtil.showToast(AdviceActivity.this, msg);
						}
					});
		}
	}

}
