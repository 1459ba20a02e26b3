/*
 * Describes one playable audio item: cover URL, audio URL, name, optional uploader, number,
 * derived state and an int id. Each constructor derives state from the number, giving 1 when the
 * number is 1 and 2 otherwise. Instances are Parcelable: writeToParcel emits the four strings and
 * then Num and state, and the Parcel constructor reads them back in the same order through
 * CREATOR.
 */
package com.mitario.dailyreading.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 音乐频率元类
 */
public class InfoMusic implements Parcelable{
	private String surfaceUrl;//音频封面图片地址
	private String audioUrl;//音频地址
	private String name;//音频名称
	private String username;//音频上传者名字
	private int state;//音频状态，Num为1时为1，否则为2
	private int Num;//音频编号
	private int id;//购买id
    
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Read order must match writeToParcel exactly: four strings, then Num, then state.
	 */
	public InfoMusic(Parcel parcel){
		surfaceUrl=parcel.readString();
		audioUrl=parcel.readString();
		name=parcel.readString();
		username=parcel.readString();
		Num=parcel.readInt();
		state=parcel.readInt();
	}
	/**
	 * 测评练习音频构造方法
	 * @param surface
	 * @param audio
	 * @param name
	 */
	public InfoMusic(String surface, String audio, String name,int num) {
		super();
		this.surfaceUrl = surface;
		this.audioUrl = audio;
		this.name = name;
		Num=num;
		// For example num 1 gives state 1, while 0, 2 or any other number gives 2.
		if (Num == 1) {
			state = 1;
		} else {
			state = 2;
		}
	}
	/**
	 *  书籍的音频构造方法
	 *
	 */
	public InfoMusic(String surface, String audio, String name,int num,int state,int id) {
		super();
		this.surfaceUrl = surface;
		this.audioUrl = audio;
		this.name = name;
		Num=num;
		this.id =id;
		// Here too state comes from num by the same rule; id is the extra value this constructor
		// keeps.
		if (Num == 1) {
			this.state = 1;
		} else {
			this.state = 2;
		}
		
	}
	/**
	 * 每日一读音频构造方法
	 * @param surface
	 * @param audio
	 * @param name
	 * @param username
	 */
	public InfoMusic(String surface, String audio, String name, String username, int num) {
		super();
		this.surfaceUrl = surface;
		this.audioUrl = audio;
		this.name = name;
		// Only this constructor records an uploader name; the others leave it null.
		this.username = username;
		Num=num;
		if (Num == 1) {
			state = 1;
		} else {
			state = 2;
		}
	}
	public String getSurfaceUrl() {
		return surfaceUrl;
	}
	public void setSurfaceUrl(String surfaceUrl) {
		this.surfaceUrl = surfaceUrl;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	public int getNum() {
		return Num;
	}

	/**
	 * Does not recompute state; call setState as well if the two must stay in step.
	 */
	public void setNum(int num) {
		Num = num;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order defines the parcel layout the Parcel constructor relies on.
		dest.writeString(surfaceUrl);
		dest.writeString(audioUrl);
		dest.writeString(name);
		dest.writeString(username);
		dest.writeInt(Num);
		dest.writeInt(state);
	}
	
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public static final Parcelable.Creator<InfoMusic> CREATOR = new Parcelable.Creator<InfoMusic>() {
		@Override
		public InfoMusic createFromParcel(Parcel source) {
			return new InfoMusic(source);
		}

		@Override
		public InfoMusic[] newArray(int size) {
			return new InfoMusic[size];
		}

	};
}
