/*
 * Submits a password change for a user and relays the server's verdict through callbacks. Unlike
 * most requests here it uses POST. The raw reply is logged and then parsed as JSON. A ret of 0
 * calls the success callback with msg, and any other ret calls the failure callback with msg. A
 * parse error or a connection failure gives a fixed message.
 */
package com.mitario.dailyreading.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NetChangePassWord {
	/**
	 * 修改结果
	 */
	public interface SuccessCallBack {
		public void onSuccess(String msg);
	}

	/**
	 * 连接失败
	 */
	public interface FailCallBack {
		public void onFail(String msg);
	}

	/**
	 * 修改密码的网络请求
	 * 
	 * @param id
	 * @param email
	 * @param password
	 * @param pass
	 * @param successCallBack
	 * @param failCallBack
	 */
	public NetChangePassWord(String id, String email, String password,
			String pass, final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		// password and pass go out as pwd and repwd without being compared here. Any matching rule
		// is left to the server's ret and msg.
		new NetConnection("http://www.reading-app.example/index.php", HttpMothed.POST,
				new NetConnection.SuccessCallBack() {

					@Override
					public void onSuccess(String result) {
						// The raw reply is logged before parsing, so it shows in the log even when
						// the JSON later fails.
						Log.i("result", "///////////////////////" + result);
						try {
							JSONObject jsonObj = new JSONObject(result);
							switch (jsonObj.getInt("ret")) {
							case 0:
								// 网络提取成功
								if (successCallBack != null) {
									successCallBack.onSuccess(jsonObj
											.getString("msg"));
								}
								break;
							default:
								// 失败的处理（账号变化或者网络异常）
								if (failCallBack != null) {
									failCallBack
											.onFail(jsonObj.getString("msg"));
								}
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// 异常的处理
							if (failCallBack != null) {
								failCallBack.onFail("网络异常");
							}
						}
					}
				}, new NetConnection.FailCallBack() {

					@Override
					public void onFail() {
						// This is reached on a transport failure, before any reply exists to
						// parse.
						if (failCallBack != null) {
							failCallBack.onFail("网络异常，请重新连接\n");
						}
					}
				}, "app", "user",
				"ac", "app_resetpwd",
				"uid", id, "email", email,
				"pwd", password, "repwd", pass);

	}
}
