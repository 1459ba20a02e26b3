/*
 * Holds one user's profile as fourteen String fields, all filled by one constructor and exposed
 * through a getter and a setter each. Counters such as score, follows and topics are kept as text,
 * so any arithmetic or comparison needs parsing by the caller. No value is validated, defaulted or
 * converted, and null is stored as given.
 */
package com.mitario.dailyreading.net;

/**
 * 用户信息
 * 
 */
public class InfoUserDetail {
	private String userid; // 用户的id
	private String face; // 用户图标
	private String username; // 用户昵称
	private String email;
	private String sex; // 性别
	private String rolename; // 用户角色
	private String addtime; // 添加时间
	private String uptime; // 更新时间
	private String comefrom; // 来自
	/**
	 * The counters from here down are strings such as "120", not numbers. "9" sorts after "120" as
	 * text unless it is parsed first.
	 */
	private String count_score; // 积分
	private String count_follow; // 朋友
	private String count_followed; // 被关注
	private String count_group; // 群组
	private String count_topic; // 话题

	/**
	 * Arguments are assigned in the same order the fields are declared. Because all of them are
	 * Strings, a swapped pair, such as count_follow and count_followed, compiles without
	 * complaint.
	 */
	public InfoUserDetail(String userid, String face, String username,
			String email, String sex, String rolename, String addtime,
			String uptime, String comefrom, String count_score,
			String count_follow, String count_followed, String count_group,
			String count_topic) {
		super();
		this.userid = userid;
		this.face = face;
		this.username = username;
		this.email = email;
		this.sex = sex;
		this.rolename = rolename;
		this.addtime = addtime;
		this.uptime = uptime;
		this.comefrom = comefrom;
		this.count_score = count_score;
		this.count_follow = count_follow;
		this.count_followed = count_followed;
		this.count_group = count_group;
		this.count_topic = count_topic;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getComefrom() {
		return comefrom;
	}

	public String getCount_follow() {
		return count_follow;
	}

	public String getCount_followed() {
		return count_followed;
	}

	public String getCount_group() {
		return count_group;
	}

	public String getCount_score() {
		return count_score;
	}

	public String getCount_topic() {
		return count_topic;
	}

	public String getEmail() {
		return email;
	}

	public String getFace() {
		return face;
	}

	public String getRolename() {
		return rolename;
	}

	public String getSex() {
		return sex;
	}

	public String getUptime() {
		return uptime;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Each setter replaces one field only. Nothing keeps uptime or the counters in step with the
	 * other fields.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public void setCount_score(String count_score) {
		this.count_score = count_score;
	}

	public void setCount_follow(String count_follow) {
		this.count_follow = count_follow;
	}

	public void setCount_followed(String count_followed) {
		this.count_followed = count_followed;
	}

	public void setCount_group(String count_group) {
		this.count_group = count_group;
	}

	public void setCount_topic(String count_topic) {
		this.count_topic = count_topic;
	}

}
