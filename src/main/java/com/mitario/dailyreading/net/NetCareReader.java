/*
 * Sends a follow request for to_uid on behalf of uid as soon as it is constructed, sharing its
 * shape with NetAttentionReader. A ret of 0 forwards msg to the success callback, and any other
 * ret forwards msg to the failure callback. A JSON error or a connection failure sends a fixed
 * message. Null callbacks are skipped.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCareReader {
	public interface SuccessCallBack {
		public void onSuccess(String msg);
	}

	public interface FailCallBack {
		public void onFail(String msg);
	}

	/**
	 * 关注明星阅读者
	 * 
	 * @param uid
	 *            用户id
	 * @param to_uid
	 *            明星用户id
	 * @param successCallBack
	 * @param failCallBack
	 */
	public NetCareReader(String uid, String to_uid,
			final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		// action=follow is the only parameter that differs from the unfollow request in
		// NetAttentionReader.
		new NetConnection("http://www.reading-app.example/index.php", HttpMothed.GET,
				new NetConnection.SuccessCallBack() {

					@Override
					public void onSuccess(String result) {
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
							// This catch is reached both for unparsable text and for a reply
							// lacking ret or msg.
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
							failCallBack.onFail("网络移仓，重新连接\n");
						}
					}
				}, "app", "user",
				"ac", "app_follow",
				"action", "follow",
				"uid", uid, "to_uid", to_uid);
	}

}
