/*
 * Holds one entry of a collection listing: cover, title, category text, collection id and,
 * depending on the constructor used, creation time, creator id, creator name and a description.
 * Five constructors fill different subsets; any field a constructor does not set stays null until
 * its setter is called. playcounts is never filled by a constructor and only holds a value after
 * setPlaycounts.
 */
package com.mitario.dailyreading.net;

public class InfoOmnibuNewList {
	private String surface;// 文集封面图片地址
	private String title;// 文集的主题
	private String category;// 文集的描述
	private String createTime;// 创建时间
	private String omnId;// 文集ID
	private String playcounts;// 评论数
	private String userId;//创建者ID
	private String username;//创建者用户名
	/**
	 * Filled only by the eight-argument constructor or setJxjdesc.
	 */
	private String jxjdesc;
	
	
	public String getJxjdesc() {
		return jxjdesc;
	}
	public void setJxjdesc(String jxjdesc) {
		this.jxjdesc = jxjdesc;
	}
	public InfoOmnibuNewList(String surface, String title, String category,
			String omnId,String username) {
		super();
		this.surface = surface;
		this.title = title;
		this.category = category;
		this.omnId = omnId;
		// Cleared explicitly; createTime, userId and jxjdesc are left null by this constructor.
		this.playcounts=null;
		this.username=username;
	}
	/**
	 * Same as the five-argument form but without a user name, so username stays null.
	 */
	public InfoOmnibuNewList(String surface, String title, String category,
			String omnId ) {
		super();
		this.surface = surface;
		this.title = title;
		this.category = category;
		this.omnId = omnId;
		this.playcounts=null;
	}
	public InfoOmnibuNewList(String surface, String title, String category,
			String createTime,String omnId,String userId,String username,String jxjdesc) {
		super();
		this.surface = surface;
		this.title = title;
		this.category = category;
		this.createTime = createTime;
		this.omnId = omnId;
		this.userId = userId;
		this.username=username;
		this.jxjdesc=jxjdesc;
	}
	/**
	 * Same as the eight-argument form but leaves jxjdesc null.
	 */
	public InfoOmnibuNewList(String surface, String title, String category,
			String createTime,String omnId,String userId,String username) {
		super();
		this.surface = surface;
		this.title = title;
		this.category = category;
		this.createTime = createTime;
		this.omnId = omnId;
		this.userId = userId;
		this.username=username;
	}
	public InfoOmnibuNewList(String surface, String title, String category,
			String createTime,String omnId,String userId) {
		super();
		this.surface = surface;
		this.title = title;
		this.category = category;
		this.createTime = createTime;
		this.omnId = omnId;
		this.playcounts=null;
		this.userId = userId;
		// When no user name is given, a fixed string literal is stored rather than null, so
		// getUsername() is non-null for entries built here.
		this.username="\u03b4\u05aa";
	}
	public String getUsername() {
		return username;
	}
	

	public String getOmnId() {
		return omnId;
	}

	public String getTitle() {
		return title;
	}

	public String getCategory() {
		return category;
	}

	public String getSurface() {
		return surface;
	}

	public String getUserId() {
		return userId;
	}

	public String getCreateTime() {
		return createTime;
	}
	public String getPlaycounts() {
		return playcounts;
	}
	
	public void setOmnId(String omnId) {
		this.omnId = omnId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSurface(String surface) {
		this.surface = surface;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setPlaycounts(String playcounts) {
		this.playcounts = playcounts;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	

}
