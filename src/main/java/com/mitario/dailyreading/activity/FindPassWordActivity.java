/*
 * Screen for resetting a password with a phone number, a verification code and a new password; it
 * also shows the user agreement in a dialog and can open the login screen. Views are bound by
 * annotation after the layout is inflated, and btClick routes clicks by view id. findPassWord
 * reads the three input fields into local strings.
 */
package com.mitario.dailyreading.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.util.Tools;

public class FindPassWordActivity extends AbActivity {
	@ViewInject(R.id.bt_regist_back_code)
	private ImageButton bt_regist_back_code;// 返回按钮
	@ViewInject(R.id.et_user_phone_num)
	private EditText et_user_phone_num;// 用户的手机号
	@ViewInject(R.id.et_user_code_pass)
	private EditText et_user_code_pass;// 验证码
	@ViewInject(R.id.et_user_code_creatpass)
	private EditText et_user_code_creatpass;// 输入新密码
	@ViewInject(R.id.bt_regist_again)
	private Button bt_regist_again;// 再次注册按钮
	SQLiteDatabase db;
	DBHelper helper;
	@ViewInject(R.id.tv_code_agree)
	private TextView tv_code_agree;// 用户协议
	@ViewInject(R.id.tv_login)
	private Button tv_login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.register_code_layout);
        Tools.setStatusBarTintResource(this, Tools.getValueOfColorAttrResourceId(this, R.attr.colorPrimary));
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		// 加入文本样式
		tv_code_agree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_code_agree.getPaint().setAntiAlias(true);// 抗锯齿
		tv_code_agree.findFocus();

	}

	// click
	public void btClick(View v) {
		switch (v.getId()) {
		case R.id.bt_regist_back_code:
			finish();
			break;
		case R.id.tv_code_agree:
			showDialog();
			break;
		case R.id.bt_regist_again:

			findPassWord();
			break;
		// LoginActivity is started without finishing this screen, so pressing back there returns
		// here.
		case R.id.tv_login:
           Intent intent =new Intent(this,LoginActivity.class);
           startActivity(intent);
           break;
		}
	}
    private void findPassWord(){
	     String phone = et_user_phone_num.getText().toString();
	     String code = et_user_code_pass.getText().toString();
	     String new_pass = et_user_code_creatpass.getText().toString();
    }
    /**
     * The builder sets only a title and a message, so the dialog has no buttons and is closed with
     * back.
     */
    public void showDialog(){
    	AlertDialog.Builder builder =new AlertDialog.Builder(this);
    	builder.setTitle(getResources().getString(R.string.userAdvice));
    	builder.setMessage(getResources().getString(R.string.userAgreement));
    	builder.create().show();
    }
}
