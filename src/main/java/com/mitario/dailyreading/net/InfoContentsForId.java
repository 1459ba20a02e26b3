/*
 * Pairs an id with the list of InfoMusic items that belong to it. The list is stored and returned
 * by reference, so changes made through getInfoMusicList() are seen by every holder of this
 * object.
 */
package com.mitario.dailyreading.net;

import java.util.ArrayList;

/**
 * 
 * 类别与章节列表对应的Info类
 *
 */
public class InfoContentsForId {
	private String id;// 章节id
	private ArrayList<InfoMusic> infoMusicList;// 音乐子内容信息列表
	/**
	 * 构造函数
	 * @param id 章节ID
	 * @param infoMusicList 音乐子内容信息列表
	 */
	public InfoContentsForId(String id, ArrayList<InfoMusic> infoMusicList) {
		super();
		this.id = id;
		this.infoMusicList = infoMusicList;
	}


	public ArrayList<InfoMusic> getInfoMusicList() {
		return infoMusicList;
	}
	public void setInfoMusicList(ArrayList<InfoMusic> infoMusicList) {
		this.infoMusicList = infoMusicList;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}

}
