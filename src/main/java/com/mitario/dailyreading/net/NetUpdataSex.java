/*
 * Sends a user's new sex value to Config.URL_MY_SEX as a GET query with uid and sex, then maps the
 * JSON reply onto the two callbacks, either of which may be null.
 */
package com.mitario.dailyreading.net;

import com.mitario.dailyreading.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改性别网络请求
 */
public class NetUpdataSex {
	public interface SuccessCallBack {
		void onSuccess(String msg);
	}

	public interface FailCallBack {
		void onFail(String msg);
	}

	public NetUpdataSex(String uid, String sex, final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		new NetConnection(Config.URL_MY_SEX, HttpMothed.GET, new NetConnection.SuccessCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					// ret 0 hands the server's msg to successCallBack. Any other ret hands it to
					// failCallBack.
					switch (jsonObj.getInt("ret")) {
						case 0:
							if (successCallBack != null) successCallBack.onSuccess(jsonObj.getString("msg"));
							break;
						default:
							if (failCallBack != null) failCallBack.onFail(jsonObj.getString("msg"));
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (failCallBack != null) failCallBack.onFail("网络异常");
				}
			}
		}, new NetConnection.FailCallBack() {
			@Override
			public void onFail() {
				if (failCallBack != null) failCallBack.onFail("网络异常，重新连接");
			}
		}, "uid", uid, "sex", sex);
	}
}
