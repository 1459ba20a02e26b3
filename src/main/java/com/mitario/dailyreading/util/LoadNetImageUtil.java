/*
 * Loads a network image into an ImageView through xUtils BitmapUtils, showing a placeholder icon
 * while loading and when loading fails. Each call builds a new BitmapUtils, stores it in the
 * shared static field, and starts the display, and the callbacks run later when the load ends.
 */
package com.mitario.dailyreading.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.mitario.dailyreading.R;

public class LoadNetImageUtil {

	/**
	 * Overwritten by every call to addNetImage; the failure callback reads this field when it
	 * fires, so it sees whichever instance was stored last.
	 */
	public static BitmapUtils bitmapUtils;

	public static void addNetImage(Context context, ImageView imageView,
			String url_head) {
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_icon);// 设置默认加载的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_icon);// 设置图片加载失败的图片
		// 显示网络请求的图片 imageview用来显示的
		bitmapUtils.display(imageView, url_head,
				new BitmapLoadCallBack<ImageView>() {// 设置回调

					@Override
					public void onLoadCompleted(ImageView imageView, String url,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						// The bitmap is set by hand because supplying a callback replaces the
						// library's own handling of the loaded image.
						imageView.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(ImageView view, String url,
							Drawable drawable) {
						// Only the shared instance's failure default is set again here; the view
						// is not changed by this callback.
						bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_icon);
					}
				});
	}
}
