/*
 * Fetches the replies for an id and turns each element of the reply's data array into an Info,
 * then gives the list and msg to the success callback. A ret other than 0, malformed JSON or a
 * connection failure reaches the fail callback with the server msg or a fixed message. Fields are
 * read with optString, so a missing username, content or mark yields an empty string rather than
 * failing the request.
 */
package com.mitario.dailyreading.net;

import com.mitario.dailyreading.bean.Info;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetCommentVioceTest {

	/**
	 * Overwritten on every loop pass: after a successful parse it holds the last entry added, and
	 * it stays null when data is empty.
	 */
	Info info;

	public NetCommentVioceTest(String id, final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		// Parameters, listed as names and values in turn, are app=user, ac=app_reply_sy and id.
		new NetConnection(
				"http://www.reading-service.example/index.php", HttpMothed.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						// Prints the raw reply body to standard output before any parsing.
						System.out.println(result);
						try {
							JSONObject jsonObj = new JSONObject(result);
							switch (jsonObj.getInt("ret")) {
							case 0:
								// With no success callback the data array is never read, so a bad
								// array is not reported either.
								if (successCallBack != null) {
									List<Info> list = new ArrayList<Info>();
									JSONArray bookJsonArray = jsonObj
											.getJSONArray("data");
									for (int i = 0; i < bookJsonArray.length(); i++) {
										JSONObject bookObj = bookJsonArray
												.getJSONObject(i);
										// username becomes title, content becomes info and mark
										// becomes point; for example {username:"a", content:"b"}
										// with no mark gives title "a", info "b" and point "".
										info = new Info();
										info.setTitle(bookObj
												.optString("username"));
										info.setInfo(bookObj
												.optString("content"));
										info.setPoint(bookObj
												.optString("mark"));
										list.add(info);
									}
									successCallBack.onSuccess(
											jsonObj.getString("msg"), list);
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
							failCallBack.onFail("网络异常，重新连接");
						}
					}
				}, new String[] { "app", "user", "ac", "app_reply_sy", "id",
						id });
	}

	public interface SuccessCallBack {
		public void onSuccess(String msg, List<Info> list);
	}

	public interface FailCallBack {
		public void onFail(String msg);
	}

}
