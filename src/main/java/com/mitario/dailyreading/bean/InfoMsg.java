/*
 * Holds one board message and its replies, and only the reply list has a setter.
 */
package com.mitario.dailyreading.bean;

import java.util.List;

/**
 * 留言板的一条留言及其回复
 */
public class InfoMsg {
	private String username;// 留言人
	private String time;// 留言时间
	private String speek;// 留言内容
	private String face;// 头像地址
	/**
	 * This can be null, and MassageBoardChilderAdapter then shows no rows.
	 */
	private List<Info> infos;// 回复

	public String getUsername() {
		return username;
	}

	public String getTime() {
		return time;
	}

	public String getSpeek() {
		return speek;
	}

	public String getFace() {
		return face;
	}

	public List<Info> getInfos() {
		return infos;
	}

	public void setInfos(List<Info> infos) {
		this.infos = infos;
	}
}
