/*
 * Creates an account from a name, an email, a password and a repeated password, and shows the user
 * agreement. btClick dispatches by view id: back finishes, the agreement text opens showDialog,
 * the register button runs userRegist and the login button opens LoginActivity. userRegist passes
 * the four raw field values to a NetRegister request without local checks; success toasts the
 * message and opens LoginActivity, and failure only toasts.
 */
package com.mitario.dailyreading.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.InfoMine;
import com.mitario.dailyreading.net.NetRegister;
import com.mitario.dailyreading.util.Tools;

public class RegisterActivity extends AbActivity {
	@ViewInject(R.id.bt_regist_back)
	ImageButton bt_regist_back;// 返回
	@ViewInject(R.id.et_user_name)
	private EditText et_user_name;// 用户名字
	@ViewInject(R.id.et_user_emial)
	private EditText et_user_emial;// 用户邮箱
	@ViewInject(R.id.et_user_pass)
	private EditText et_user_pass;// 用户密码
	@ViewInject(R.id.et_user_creatpass)
	private EditText et_user_creatpass;// 输入用户密码
	@ViewInject(R.id.tv_user_agree)
	private TextView tv_user_agree;// 用户协议
	@ViewInject(R.id.bt_regist)
	Button bt_regist;
	@ViewInject(R.id.bt_user_login)
	Button bt_user_login;
	boolean state = true;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.register_layout);
        Tools.setStatusBarTintResource(this, Tools.getValueOfColorAttrResourceId(this, R.attr.colorPrimary));
		ViewUtils.inject(this);
		initView();

	}

	// 初始化视图控件
	private void initView() {
		// setFlags replaces every paint flag with the underline flag, so anti-aliasing has to be
		// re-enabled on the next line.
		tv_user_agree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_user_agree.getPaint().setAntiAlias(true);// 抗锯齿
		tv_user_agree.findFocus();

	}

	public void btClick(View v) {
		switch (v.getId()) {
		case R.id.bt_regist_back:// 返回按钮
			finish();
			break;
		case R.id.tv_user_agree:// 用户服务条款
			showDialog();
			break;
		case R.id.bt_regist:// 用户注册按钮
			userRegist();
			break;
		case R.id.bt_user_login:// 用户登录
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;

		}
	}

	// 用户注册
	private void userRegist() {
		String userName = et_user_name.getText().toString();
		String email = et_user_emial.getText().toString();
		String passWord = et_user_pass.getText().toString();
		String pass_next = et_user_creatpass.getText().toString();

		// The argument order is email, password, repeated password and then name, which differs
		// from the order the fields are read in, so keep this order when editing the call.
		new NetRegister(email, passWord, pass_next,
				userName, new NetRegister.SuccessCallBack() {
					@Override
					public void onSuccess(String msg, InfoMine infoMine) {
						Toast.makeText(RegisterActivity.this, msg,
								Toast.LENGTH_LONG).show();
						// 跳转到登陆页面
						intent = new Intent(RegisterActivity.this,
								LoginActivity.class);
						// This screen is not finished, so back from LoginActivity returns to the
						// filled-in registration form.
						startActivity(intent);
					}
				}, new NetRegister.FailCallBack() {
					@Override
					public void onFail(String msg) {
						Toast.makeText(RegisterActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				});

	}

	// user_advice
	public void showDialog() {
		// Only a title and a message are set, so the dialog has no buttons and is closed with
		// back.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.userAdvice));
		builder.setMessage(getResources().getString(R.string.userAgreement));
		builder.create().show();
	}

}
