/*
 * A plain holder for a generic list row that adapters read through getters. Its fields are 0 or
 * null until they are set.
 */
package com.mitario.dailyreading.bean;

/**
 * 通用列表项: 类别、评论、设置项
 */
public class Info {
	/**
	 * BookKindsAdapter returns this value as the row id.
	 */
	private int id;// id
	private String title;// 标题
	/**
	 * BookKindsParenAdapter stores a category name here for its cells.
	 */
	private String info;// 内容
	private String point;// 评分
	private int image;// 图标资源
	private String imageUrl;// 图片地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
