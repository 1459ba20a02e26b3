/*
 * Holds one row of a book or collection list. Which fields are filled depends on the constructor
 * used, and every field a constructor does not set stays null.
 */
package com.mitario.dailyreading.net;

/**
 * 我的书籍/精选集列表项
 */
public class InfoMineCommon {
	private String title;// 标题
	private String name;// 作者或创建时间
	private String id;// 书籍或精选集id
	private String surface;// 封面地址
	private String category;// 类别
	private String createTime;// 创建时间
	private String username;// 用户: 服务器只返回 userid
	private String jxjbq;// 精选集标签
	private String jxjdesc;// 精选集简介

	/**
	 * The short forms fill title, name and id, and the four-argument form adds surface.
	 */
	public InfoMineCommon(String title, String name, String id) {
		this.title = title;
		this.name = name;
		this.id = id;
	}

	public InfoMineCommon(String title, String name, String id, String surface) {
		this(title, name, id);
		this.surface = surface;
	}

	/**
	 * The eight-argument form fills the collection fields but not name. Its userId argument is
	 * stored in username, so getUsername returns that id.
	 */
	public InfoMineCommon(String surface, String title, String category, String createTime, String id,
			String userId, String jxjbq, String jxjdesc) {
		this.surface = surface;
		this.title = title;
		this.category = category;
		this.createTime = createTime;
		this.id = id;
		this.username = userId;
		this.jxjbq = jxjbq;
		this.jxjdesc = jxjdesc;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getSurface() {
		return surface;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUsername() {
		return username;
	}

	public String getJxjbq() {
		return jxjbq;
	}

	public String getJxjdesc() {
		return jxjdesc;
	}
}
