/*
 * Plain data holder for one reader group: ids, up to three category ids, name, description, photo,
 * counts, role values, several switch values and a last-update time. It has no explicit
 * constructor, so every field starts null and is filled only through its setter; there is no
 * validation or conversion anywhere. Every value, including counts and yes/no switches, is kept as
 * text.
 */
package com.mitario.dailyreading.net;

/**
 * 书友圈信息类
 *
 */
public class InfoReaderGroup {
	private String groupid;//圈id
	private String userid;//圈主id
	/**
	 * Three category slots; any of them may be null, since nothing requires them to be set.
	 */
	private String cateid;//类别1
	private String cateid2;//类别2
	private String cateid3;//类别3
	private String groupname;//圈名字
	private String groupdesc;//圈简介
	private String photo;//圈图片
	/**
	 * Counts are text; parse them before doing arithmetic, and handle null when the setter was
	 * never called.
	 */
	private String count_topic;//话题数
	private String count_user;//圈友数
	/**
	 * The role fields are stored and returned unchanged; this class gives them no meaning of its
	 * own.
	 */
	private String role_leader;
	private String role_admin;
	private String role_user;
	private String isrecommend;
	/**
	 * These switches hold text rather than booleans, so callers compare strings; null means the
	 * setter was never called.
	 */
	private String isopen;//加入是否需要验证
	private String isaudit;
	private String ispost;//是否可以发帖
	private String isshow;//此条记录是否正常
	private String ispostaudit;//发帖是否需要验证
	/**
	 * Stored as the given text; no date parsing happens here.
	 */
	private String uptime;//上次操作时间
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getCateid() {
		return cateid;
	}
	public void setCateid(String cateid) {
		this.cateid = cateid;
	}
	public String getCateid2() {
		return cateid2;
	}
	public void setCateid2(String cateid2) {
		this.cateid2 = cateid2;
	}
	public String getCateid3() {
		return cateid3;
	}
	public void setCateid3(String cateid3) {
		this.cateid3 = cateid3;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getGroupdesc() {
		return groupdesc;
	}
	public void setGroupdesc(String groupdesc) {
		this.groupdesc = groupdesc;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getCount_topic() {
		return count_topic;
	}
	public void setCount_topic(String count_topic) {
		this.count_topic = count_topic;
	}
	public String getCount_user() {
		return count_user;
	}
	public void setCount_user(String count_user) {
		this.count_user = count_user;
	}
	public String getRole_leader() {
		return role_leader;
	}
	public void setRole_leader(String role_leader) {
		this.role_leader = role_leader;
	}
	public String getRole_admin() {
		return role_admin;
	}
	public void setRole_admin(String role_admin) {
		this.role_admin = role_admin;
	}
	public String getRole_user() {
		return role_user;
	}
	public void setRole_user(String role_user) {
		this.role_user = role_user;
	}
	public String getIsrecommend() {
		return isrecommend;
	}
	public void setIsrecommend(String isrecommend) {
		this.isrecommend = isrecommend;
	}
	public String getIsopen() {
		return isopen;
	}
	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}
	public String getIsaudit() {
		return isaudit;
	}
	public void setIsaudit(String isaudit) {
		this.isaudit = isaudit;
	}
	public String getIspost() {
		return ispost;
	}
	public void setIspost(String ispost) {
		this.ispost = ispost;
	}
	public String getIsshow() {
		return isshow;
	}
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	public String getIspostaudit() {
		return ispostaudit;
	}
	public void setIspostaudit(String ispostaudit) {
		this.ispostaudit = ispostaudit;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	
	
}
