/*
 * Posts a comment with a mark for one book id, sending the user's id and name, through a single
 * GET request started in the constructor. A ret of 0 passes the server's msg to the success
 * callback, and any other ret passes it to the failure callback. A JSON error or a connection
 * failure sends a fixed message. Null callbacks are skipped.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCommentForBook {
	/**
	 * 评论结果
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

	public NetCommentForBook(String id, String uid, String mark,
			String content, String username,
			final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		// The comment text and username travel as GET parameters alongside id, uid and mark. None
		// of them is checked before sending.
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
						// This is a transport failure, reported separately from a ret error.
						if (failCallBack != null) {
							failCallBack.onFail("网络异常，重庆连接\n");
						}
					}
				}, "app", "task",
				"ac", "app_pl",
				"id", id, "uid", uid,
				"mark", mark, "content",
				content, "username", username);

	}
}
