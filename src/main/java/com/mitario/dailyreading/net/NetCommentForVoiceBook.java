/*
 * Sends a voice-book comment (item id, user id, mark, text and user name) through a NetConnection
 * and turns the JSON reply into one of two string callbacks. A reply whose ret is 0 passes its msg
 * to the success callback, and any other ret passes msg to the fail callback. Unparsable JSON or a
 * connection failure gives the fail callback a fixed message instead.
 */
package com.mitario.dailyreading.net;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCommentForVoiceBook {

	public NetCommentForVoiceBook(String id, String uid, String mark, String content, String username,
			final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		// No reference to the connection is kept, so results reach the caller only through the
		// callbacks. The parameter array lists names and values in turn: app=user, ac=app_pl, then
		// id, uid, mark, content and username.
		new NetConnection(
				"http://www.reading-service.example/index.php", HttpMothed.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObj = new JSONObject(result);
							// getInt throws JSONException when ret is missing or not a number,
							// which ends in the catch below.
							switch (jsonObj.getInt("ret")) {
							case 0:
								if (successCallBack != null) {
									successCallBack.onSuccess(jsonObj
											.getString("msg"));
								}
								break;
							default:
								// getString("msg") can throw here as well, so a failure reply
								// without msg is reported with the fixed parse-failure message
								// instead.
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
							// Connection failures use a message with a trailing newline, so it
							// differs from the parse-failure text.
							failCallBack.onFail("网络异常，重新连接\n");
						}
					}
				}, new String[] { "app", "user", "ac", "app_pl", "id", id, "uid",
						uid, "mark",mark,"content",content,"username",username });
	}

	public interface SuccessCallBack {
		public void onSuccess(String msg);
	}

	public interface FailCallBack {
		public void onFail(String msg);
	}
}
