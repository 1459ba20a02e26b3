package com.mitario.dailyreading.util;

import android.content.Context;

import com.mitario.dailyreading.net.NetConnection;

/**
 * 网络状态: the same check as NetConnection.isNetActive, under the name the fragments use.
 */
public class NetWorkState {
	public static boolean isNetworkConnected(Context context) {
		return NetConnection.isNetActive(context);
	}
}
