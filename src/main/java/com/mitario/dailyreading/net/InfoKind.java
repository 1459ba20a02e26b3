/*
 * Describes one category under a kind, identified by its own id and the id of the kind it belongs
 * to, and can be passed between Android components as a Parcelable. writeToParcel writes the three
 * strings in a fixed order and the Parcel constructor reads them back in that same order through
 * CREATOR, so the two must be changed together.
 */
package com.mitario.dailyreading.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 类别的元类
 *
 */
public class InfoKind implements Parcelable {
	private String id_item;// 类别id
	private String id_bc;// 种类id
	private String item_name;// 类别名称

	/***
	 * 构造函数
	 * 
	 * @param id_item
	 *            类别id
	 * @param id_bc
	 *            种类id
	 * @param item_name
	 *            类别名称
	 */
	public InfoKind(String id_item, String id_bc, String item_name) {
		super();
		this.id_item = id_item;
		this.id_bc = id_bc;
		this.item_name = item_name;
	}

	public String getId_item() {
		return id_item;
	}

	public void setId_item(String id_item) {
		this.id_item = id_item;
	}

	public String getId_bc() {
		return id_bc;
	}

	public void setId_bc(String id_bc) {
		this.id_bc = id_bc;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	/**
	 * Reads in the order id_item, id_bc, item_name; any change here must mirror writeToParcel or
	 * values land in the wrong fields.
	 */
	public InfoKind(Parcel parcel) {
		id_item = parcel.readString();
		id_bc = parcel.readString();
		item_name = parcel.readString();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id_item);
		dest.writeString(id_bc);
		dest.writeString(item_name);
	}

	/**
	 * Used by the Android framework to rebuild single instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<InfoKind> CREATOR = new Parcelable.Creator<InfoKind>() {
		@Override
		public InfoKind createFromParcel(Parcel source) {
			return new InfoKind(source);
		}

		@Override
		public InfoKind[] newArray(int size) {
			return new InfoKind[size];
		}
	};
}
