/*
 * Sends a password change request: the stored user id, an email, the current password and a new
 * one go to NetChangePassWord, whose callbacks show the returned message as a toast. The id is
 * read from the "MineId" preferences entry when the view is created. Back calls Config.mFinish and
 * search opens a SearchFragment through Config.reFragment.
 */
package com.mitario.dailyreading.second.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.NetChangePassWord;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeWordFragment extends Fragment implements View.OnClickListener{
	
	@ViewInject(R.id.et_emil_chioce)
	EditText et_email_chioce;
	@ViewInject(R.id.et_prement)
	EditText et_prement;
	@ViewInject(R.id.et_new_word)
	EditText et_new_word;
	
	@ViewInject(R.id.bt_sure)
	Button bt_sure;
	@ViewInject(R.id.bt_choice_back)
	ImageButton bt_choice_back;
	@ViewInject(R.id.bt_chioce_serach)
	ImageButton bt_chioce_serach;
	
	String id;
	Intent intent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.change_password, container, false);
		ViewUtils.inject(this, view);
		initView(view);
		// Read with a null default; if the entry was never saved, id stays null and every submit
		// is refused in uodataPassWord.
		id = getActivity().getSharedPreferences("MineId", getActivity().MODE_PRIVATE).getString("MineId", null);
		return view;
	}
	private void initView(View view) {
		bt_sure.setOnClickListener(this);
		bt_choice_back.setOnClickListener(this);
		bt_chioce_serach.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_choice_back:
			Config.mFinish();
			break;
		case R.id.bt_chioce_serach:
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);
			break;
		case R.id.bt_sure:
			uodataPassWord();
			break;

		default:
			break;
		}
	}
	private void uodataPassWord() {
		String et_email = et_email_chioce.getText().toString();
		String et_pass = et_prement.getText().toString();
		String et_pass_new = et_new_word.getText().toString();
		// Both checks share the failure toast, so a missing id also shows the email message. The
		// password fields are sent as typed, empty text included.
		if (isEmail(et_email) && id != null) {
			new NetChangePassWord(id, et_email, et_pass, et_pass_new, new NetChangePassWord.SuccessCallBack() {

				@Override
				public void onSuccess(String msg) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			}, new NetChangePassWord.FailCallBack() {

				@Override
				public void onFail(String msg) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			Toast.makeText(getActivity(), "邮箱输入错误", Toast.LENGTH_SHORT).show();
		}
	}
    private boolean isEmail(String email) {
        String strPattern = "^[\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
