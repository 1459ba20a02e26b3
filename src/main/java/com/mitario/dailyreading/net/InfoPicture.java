/*
 * Holds an image URL with an optional name. getPicUrl/getPitUrl and getPicName/getPitName are
 * pairs of aliases reading the same two fields.
 */
package com.mitario.dailyreading.net;

/**
 * 图片元类
 *
 */
public class InfoPicture {
	private String pitUrl;// 图片地址
	private String pitName;// 图片名称

	public InfoPicture(String pitUrl, String pitName) {
		super();
		this.pitUrl = pitUrl;
		this.pitName = pitName;
	}

	/**
	 * The name stays null with this constructor.
	 */
	public InfoPicture(String pitUrl) {
		super();
		this.pitUrl = pitUrl;
	}

	public String getPicUrl() {
		return pitUrl;
	}

	public String getPicName() {
		return pitName;
	}

	public String getPitUrl() {
		return pitUrl;
	}

	public void setPitUrl(String pitUrl) {
		this.pitUrl = pitUrl;
	}

	public String getPitName() {
		return pitName;
	}

	public void setPitName(String pitName) {
		this.pitName = pitName;
	}

}
