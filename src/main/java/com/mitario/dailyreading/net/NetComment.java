/*
 * Fetches the comment list of one item id and turns each data entry into an Info object. username
 * goes to title, content to info and mark to point. The request starts in the constructor. A ret
 * of 0 delivers the list, and any other ret delivers msg as a failure. A parse error or a
 * connection failure gives a fixed message.
 */
package com.mitario.dailyreading.net;

import android.util.Log;

import com.mitario.dailyreading.bean.Info;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetComment {
	/**
	 * This field is reassigned to a new Info on every loop pass and ends pointing at the last
	 * comment parsed. The list still holds a distinct object per entry.
	 */
	Info info;

	/**
	 * 评论列表结果
	 */
	public interface SuccessCallBack {
		public void onSuccess(String msg, List<Info> info);
	}

	/**
	 * 连接失败
	 */
	public interface FailCallBack {
		public void onFail(String msg);
	}

	public NetComment(String id, final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		new NetConnection("http://www.reading-app.example/index.php", HttpMothed.GET,
				new NetConnection.SuccessCallBack() {

					@Override
					public void onSuccess(String result) {
						// The raw reply is printed and logged before parsing.
						System.out.println(result);
						Log.i("sdsadfasfdas", "\ufffd\ufffd\ufffd\u0763\ufffd" + result);
						try {
							JSONObject jsonObj = new JSONObject(result);
							switch (jsonObj.getInt("ret")) {
							case 0:
								// 网络提取成功
								if (successCallBack != null) {
									List<Info> list = new ArrayList<Info>();
									JSONArray bookJsonArray = jsonObj
											.getJSONArray("data");
									for (int i = 0; i < bookJsonArray.length(); i++) {
										JSONObject bookObj = bookJsonArray
												.getJSONObject(i);
										info = new Info();
										// optString returns an empty string for a missing key.
										// Unlike the book parsers, an entry lacking username,
										// content or mark is kept rather than failing the list.
										info.setTitle(bookObj.optString("username"));
										info.setInfo(bookObj.optString("content"));
										info.setPoint(bookObj.optString("mark"));
										list.add(info);
									}
									// An empty data array yields onSuccess with an empty list.
									successCallBack.onSuccess(
											jsonObj.getString("msg"), list);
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
						if (failCallBack != null) {
							failCallBack.onFail("网络异常，重新连接\n");
						}
					}
				}, "app", "task",
				"ac", "app_reply_yss",
				"id", id);

	}
}
