/*
 * Fetches one book's details by id and builds a single InfoBookDetail from the reply's data
 * object. When ret is 0 the msg and the detail go to the success callback, and other ret values
 * pass msg to the fail callback. Every detail field is read with getString, so any missing key
 * raises JSONException and the caller gets the fixed parse-failure message instead of a partial
 * result.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

public class NetDailyBookDetail {

	public NetDailyBookDetail(String Id,
			final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		// Parameters, listed as names and values in turn: app=task, ac=details, actions=app,
		// id=Id.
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
									// Arguments are positional strings, so swapping two would not
									// be caught by the compiler. The category argument joins
									// BCName and ItemName with a slash, e.g. "X" and "Y" give
									// "X/Y".
									InfoBookDetail bookInfo = new InfoBookDetail(
											bookObj.getString("zuozhe"),
											bookObj.getString("fengmian"),
											bookObj.getString("bookname"),
											bookObj.getString("ID_YSS"),
											bookObj.getString("BCName") + "/"
													+ bookObj.getString("ItemName"),
											bookObj.getString("username"),
											bookObj.getString("state"),
											bookObj.getString("createdate"),
											bookObj.getString("downcounts"),
											bookObj.getString("playcounts"),
											bookObj.getString("yssauthorfm"),
											bookObj.getString("writerdesc"),
											bookObj.getString("bookdesc"),
											bookObj.getString("writerword"),
											bookObj.getString("mark"));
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
						if (failCallBack != null) {
							// The trailing newline sets this connection-failure text apart from
							// the parse-failure one.
							failCallBack.onFail("网络异常，重新连接\n");
						}
					}
				}, new String[] { "app", "task", "ac", "details", "actions",
						"app", "id", Id });
	}

	public interface SuccessCallBack {
		public void onSuccess(String msg, InfoBookDetail info);
	}

	public interface FailCallBack {
		public void onFail(String msg);
	}
}
