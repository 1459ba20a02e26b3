/*
 * Fetches one user's profile by id and builds a single InfoUserDetail from the reply's data
 * object. When ret is 0 the msg and the profile go to the success callback; other ret values pass
 * msg to the fail callback. All fourteen fields are read with getString, so one missing key means
 * a JSONException and the fixed parse-failure message instead of a partial profile.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

public class NetDailyUserInfoDetail {

	public NetDailyUserInfoDetail(String Id,
			final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		// Parameters, listed as names and values in turn: app=user, ac=app_info, uid=Id.
		new NetConnection(
				"http://www.reading-service.example/index.php", HttpMothed.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObj = new JSONObject(result);
							switch (jsonObj.getInt("ret")) {
							case 0:
								if (successCallBack != null) {
									JSONObject bookObj = jsonObj
											.optJSONObject("data");
									// Though named bookInfo, this holds an InfoUserDetail. Counts
									// such as count_score and count_follow are kept as strings and
									// never parsed into numbers here.
									InfoUserDetail bookInfo = new InfoUserDetail(
											bookObj.getString("userid"),
											bookObj.getString("face"),
											bookObj.getString("username"),
											bookObj.getString("email"),
											bookObj.getString("sex"),
											bookObj.getString("rolename"),
											bookObj.getString("addtime"),
											bookObj.getString("uptime"),
											bookObj.getString("comefrom"),
											bookObj.getString("count_score"),
											bookObj.getString("count_follow"),
											bookObj.getString("count_followed"),
											bookObj.getString("count_group"),
											bookObj.getString("count_topic"));
									successCallBack.onSuccess(
											jsonObj.getString("msg"), bookInfo);
								}
								break;
							default:
								if (failCallBack != null) {
									failCallBack.onFail(jsonObj
											.getString("msg"));
								}
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (failCallBack != null) {
								failCallBack.onFail("网络异常");
							}
						}
					}
				}, new NetConnection.FailCallBack() {

					@Override
					public void onFail() {
						// The connection-failure message ends with a newline, unlike the
						// parse-failure one.
						if (failCallBack != null) {
							failCallBack.onFail("网络异常，重新连接\n");
						}
					}
				}, new String[] { "app", "user", "ac", "app_info",
				"uid", Id });
	}

	public interface SuccessCallBack {
		public void onSuccess(String msg, InfoUserDetail info);
	}

	public interface FailCallBack {
		public void onFail(String msg);
	}
}
