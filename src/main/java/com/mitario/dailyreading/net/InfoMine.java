/*
 * Holds the account data from a login or register reply. Only the user id, user name and face can
 * be read back.
 */
package com.mitario.dailyreading.net;

/**
 * 登录/注册返回的账号信息
 */
public class InfoMine {
	private String userId;// 用户id
	private String email;// 邮箱
	private String autologin;// 自动登录标记
	private String mine_name;// 用户名
	private String face;// 头像地址

	public InfoMine(String userId, String email, String autologin, String mineName, String face) {
		this.userId = userId;
		this.email = email;
		this.autologin = autologin;
		this.mine_name = mineName;
		this.face = face;
	}

	/**
	 * Builds an account with only the user id set. Every other field stays null.
	 */
	public InfoMine(String uid) {
		this.userId = uid;
	}

	public String getUserId() {
		return userId;
	}

	public String getMine_name() {
		return mine_name;
	}

	public String getFace() {
		return face;
	}
}
