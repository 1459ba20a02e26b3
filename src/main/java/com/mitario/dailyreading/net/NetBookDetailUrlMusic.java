/*
 * Sends the same catalog query as NetBookDetailContents for one book id, but keeps only each
 * chapter's za_name and its absolute audio address. It builds each entry with the two-argument
 * InfoDetailContents constructor. The constructor starts the request. A ret of 0 delivers the
 * list, and any other ret delivers the server's msg as a failure. JSON errors and connection
 * failures report fixed messages.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetBookDetailUrlMusic {
	/**
	 * 声音书详情
	 */
	public interface SuccessCallback {
		public void onSuccess(String msg, List<InfoDetailContents> contents);
	}

	/**
	 * 获取失败
	 */
	public interface FailCallback {
		public void onFail(String msg);
	}

	/**
	 * 获取结果（计数和数组）
	 * 
	 */
	public NetBookDetailUrlMusic(String id,
			final SuccessCallback successCallback,
			final FailCallback failCallback) {
		new NetConnection("http://www.reading-app.example/index.php", HttpMothed.GET,
				new NetConnection.SuccessCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObj = new JSONObject(result);
							switch (jsonObj.getInt("ret")) {
							case 0:
								// 网络提取成功
								if (successCallback != null) {
									// 提取章节名称和音频地址
									List<InfoDetailContents> contentsList = new ArrayList<InfoDetailContents>();
									JSONArray bookJsonArray = jsonObj
											.getJSONArray("data");
									for (int i = 0; i < bookJsonArray.length(); i++) {
										JSONObject bookObj = bookJsonArray
												.getJSONObject(i);
										contentsList
												.add(new InfoDetailContents(
														bookObj.getString("za_name"),
														"http://www.reading-app.example/"
																+ bookObj.getString("url")));
									}
									// List index i matches position i in the data array, so
									// callers can play chapters in server order.
									successCallback.onSuccess(
											jsonObj.getString("msg"),
											contentsList);
								}
								break;
							default:
								// 失败的处理（账号变化或者网络异常）
								if (failCallback != null) {
									failCallback
											.onFail(jsonObj.getString("msg"));
								}
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// 异常的处理
							if (failCallback != null) {
								// A parse failure here reports a fixed message instead of the
								// server's msg.
								failCallback.onFail("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3");
							}
						}
					}
				}, new NetConnection.FailCallBack() {

					@Override
					public void onFail() {
						if (failCallback != null) failCallback.onFail("网络异常，重新连接\n");
					}
				}, "app", "task",
				"ac", "face",
				"mg", "app",
				"actions", "catalog",
				"id", id);
	}
}
