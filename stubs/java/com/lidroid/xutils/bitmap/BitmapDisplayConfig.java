// Stand-in for xUtils 2's BitmapDisplayConfig (no registry serves xUtils): the display settings handed to
// BitmapLoadCallBack.onLoadCompleted. BitmapUtils here has no settings beyond its two default images, so it is empty.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
