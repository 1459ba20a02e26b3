/*
 * Holds an update's version fields, download address and notes, each set through its own setter.
 */
package com.mitario.dailyreading.bean;

/**
 * 版本升级信息
 */
public class UpdataInfo {
	private String version;// 版本号
	private String versionNum;// 版本名称
	private String url;// 下载地址
	private String description;// 更新说明

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
