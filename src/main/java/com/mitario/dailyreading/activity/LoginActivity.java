/*
 * Signs a user in with email and password and stores the returned profile for other screens.
 * btClick routes by view id: back closes, the forget-password and register links open their
 * screens, and the login button runs login. login checks the email format locally, then starts a
 * NetLogin request. On success the callback writes the user id, name and face value into the
 * "MineId" preferences file, which AdviceActivity reads for its id, opens IndexActivity and
 * finishes this screen; a failure toasts the server message.
 */
package com.mitario.dailyreading.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.InfoMine;
import com.mitario.dailyreading.net.NetLogin;
import com.mitario.dailyreading.util.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends AbActivity {
	@ViewInject(R.id.tv_register)
	Button tv_register;
	@ViewInject(R.id.et_pass)
	private EditText et_pass;// 密码
	@ViewInject(R.id.bt_login)
	Button bt_login;// 登录按钮
	@ViewInject(R.id.tv_forget_pass)
	private TextView tv_forget_pass;// 忘记密码
	@ViewInject(R.id.et_email)
	private EditText et_email;// 输入用户的邮箱
	private Intent intent;
	@ViewInject(R.id.bt_login_back)
	ImageButton bt_login_back;// 返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.login_layout);
        Tools.setStatusBarTintResource(this, Tools.getValueOfColorAttrResourceId(this, R.attr.colorPrimary));
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		// 加入文本样式
		tv_forget_pass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_forget_pass.getPaint().setAntiAlias(true);// 抗锯齿
		tv_forget_pass.findFocus();

	}

	// 点击事件
	public void btClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_back:// 返回按钮
			finish();
			break;
		case R.id.tv_forget_pass:// 忘记密码
			intent = new Intent(this, FindPassWordActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_login:
			login();
			break;
		case R.id.tv_register:// 注册按钮
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void login() {
		final String email = et_email.getText().toString();
		String pass = et_pass.getText().toString();
		// The password is not checked here; only an email that passes isEmail reaches the network,
		// and any other input gets a toast.
		if (isEmail(email)) {
			new NetLogin(email, pass,
					new NetLogin.SuccessCallBack() {
						@Override
						public void onSuccess(String msg, InfoMine infoMine) {
							// 保存信息
							intent = new Intent(LoginActivity.this,
									IndexActivity.class);
							SharedPreferences sp = getSharedPreferences(
									"MineId", MODE_PRIVATE);
							SharedPreferences.Editor etEditor = sp.edit();
							etEditor.putString("MineId", infoMine.getUserId());
							etEditor.putString("MineNmae",
									infoMine.getMine_name());
							etEditor.putString("FaceNmae", infoMine.getFace());
							// commit writes to storage before returning, so the profile is
							// persisted before IndexActivity is started.
							etEditor.commit();
							startActivity(intent);
							// Finishing removes the login screen from the back stack, so back from
							// IndexActivity does not return here.
							finish();
						}
					}, new NetLogin.FailCallBack() {
						@Override
						public void onFail(String msg) {
							Toast.makeText(LoginActivity.this, msg,
									Toast.LENGTH_LONG).show();
						}
					});
		} else {
			AbToastUtil.showToast(LoginActivity.this,
					getString(R.string.emailno));
		}

	}

	private boolean isEmail(String email) {// 判断邮箱
		String strPattern = "^[\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\."
				+ "[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(email);
		return m.matches();
	}

}
