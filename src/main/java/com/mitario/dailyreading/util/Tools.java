/*
 * Static helpers that resolve a theme colour attribute to its resource id and paint the status bar
 * with a colour resource.
 */
package com.mitario.dailyreading.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

public class Tools {

	/**
	 * 把状态栏设为给定的颜色资源
	 */
	public static void setStatusBarTintResource(Activity activity, int colorResId) {
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
	}

	/**
	 * 取主题属性所指的颜色资源id
	 */
	public static int getValueOfColorAttrResourceId(Context context, int attr) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(attr, value, true);
		// This is zero when the attribute resolves to a literal colour instead of a resource
		// reference.
		return value.resourceId;
	}
}
