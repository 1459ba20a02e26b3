/*
 * GETs the url and sends the raw body to handler as a message with what 0. A failed request sends
 * nothing.
 */
package com.mitario.dailyreading.net;

import android.os.Handler;

/**
 * 全部类别请求: 返回的内容作为 msg.obj 交给 handler, 失败时不发消息
 */
public class NetBookKindsSpinner {
	public static void doGet(String url, final Handler handler) {
		new NetConnection(url, HttpMothed.GET, new NetConnection.SuccessCallBack() {
			@Override
			public void onSuccess(String result) {
				handler.sendMessage(handler.obtainMessage(0, result));
			}
		}, null);
	}
}
