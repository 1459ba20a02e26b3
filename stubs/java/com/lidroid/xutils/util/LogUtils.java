// Stand-in for xUtils 2's LogUtils (no registry serves xUtils): writes an error to the Android log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String msg, Throwable tr) {
		Log.e("xUtils", msg, tr);
	}
}
