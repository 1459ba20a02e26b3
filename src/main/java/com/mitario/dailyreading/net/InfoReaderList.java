/*
 * Holds a user shown in a like or reply list: avatar, user id as text, optional name, and a
 * separate int id.
 */
package com.mitario.dailyreading.net;

/**
 * 赞过和回复的用户元类
 *
 */
public class InfoReaderList{
	private String face;//用户头像
	private String user_id;//用户id
	private String username;//用户名字
	/**
	 * No constructor sets it, so it is 0 until setId is called.
	 */
	private int id;//保存id
	
	
	public String getUsername() {
		return username;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public InfoReaderList(String face, String user_id,String username) {
		super();
		this.user_id = user_id;
		this.face = face;
		this.username=username;
	}
	public InfoReaderList(String face, String user_id) {
		super();
		this.user_id = user_id;
		this.face = face;
		this.username=null;
	}
	/**
	 * Converts the text id: null gives 0 and "12" gives 12, while text that is not a decimal in
	 * int range throws NumberFormatException.
	 */
	public long getUserId(){
		long userId=0;
		if(user_id!=null){
			userId=Integer.valueOf(user_id);
		}
		return userId;
	}
	public String getFace() {
		return face;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
