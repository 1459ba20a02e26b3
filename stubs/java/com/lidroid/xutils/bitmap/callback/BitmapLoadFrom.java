// Stand-in for xUtils 2's BitmapLoadFrom (no registry serves xUtils): where a bitmap came from. BitmapUtils here
// keeps no cache, so every bitmap comes from its URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
