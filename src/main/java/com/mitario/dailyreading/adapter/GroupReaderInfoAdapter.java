/*
 * Shows a growing list of reader groups in cells inflated from reader_group_item. Each cell shows
 * the group name and a photo loaded by Glide, and addAll appends groups and redraws.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.InfoReaderGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A reader's groups: each group's photo and name.
 */
public class GroupReaderInfoAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter. It has no clear method, so groups only accumulate.
	 */
	List<InfoReaderGroup> list = new ArrayList<InfoReaderGroup>();
	Context context;
	/**
	 * info and hold are scratch fields that every getView call overwrites.
	 */
	InfoReaderGroup info;
	Myhold hold;

	public GroupReaderInfoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InfoReaderGroup getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Cell ids are positions.
		return position;
	}

	/**
	 * Appends to the current cells.
	 */
	public void addAll(List<InfoReaderGroup> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.reader_group_item, null);
			hold = new Myhold();
			hold.image = (ImageView) convertView.findViewById(R.id.group_reader_book_icon);
			hold.tv_name = (TextView) convertView.findViewById(R.id.group_reader_text);
			convertView.setTag(hold);
		} else {
			hold = (Myhold) convertView.getTag();
		}
		info = list.get(position);
		hold.tv_name.setText(info.getGroupname());
		// A recycled cell starts a new load into the same ImageView. shuben is shown until the
		// photo arrives, then the photo is cropped to fill the cell and faded in.
		Glide.with(context).load(info.getPhoto())
				.centerCrop().placeholder(R.drawable.shuben)
				.crossFade().into(hold.image);
		return convertView;
	}

	class Myhold {
		TextView tv_name = null;
		ImageView image = null;
	}
}
