// Stand-in for Umeng's UmengUpdateAgent (an outside update service, not served by any registry): there is no
// update service here, so every check answers "no update" (status 1) to the listener.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(1, null);
		}
	}

	/** Shows a found update; never reached, since update never reports one. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
