// Stand-in for xUtils 2's BitmapLoadCallBack (no registry serves xUtils): told on the main thread whether
// BitmapUtils.display could load the image.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	/** drawable is the configured load-failed image. */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
