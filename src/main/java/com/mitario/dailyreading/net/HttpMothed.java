package com.mitario.dailyreading.net;

/**
 * 请求方式
 *
 */
public enum HttpMothed {
	/**
	 * Only these two request methods exist, so anything that switches on this enum has exactly two
	 * cases to cover.
	 */
	POST,//post请求
	GET//get请求
}
