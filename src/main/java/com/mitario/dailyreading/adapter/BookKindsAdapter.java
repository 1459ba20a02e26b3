/*
 * Binds a list of Info entries to single-text rows from text_layout and shows each entry's title.
 * The list is used as given and is not copied.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.Info;

import java.util.List;

/**
 * Spinner rows of category titles. The row id is the category id, so getSelectedItemId gives the
 * id to send.
 */
public class BookKindsAdapter extends BaseAdapter {
	Context context;
	List<Info> list;
	/**
	 * A scratch holder shared by all getView calls; its value only matters within one call.
	 */
	Myhold hold;
	LayoutInflater li;

	public BookKindsAdapter(Context content, List<Info> list) {
		this.context = content;
		this.list = list;
		this.li = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Info getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated without a parent. Its holder is stored as the view's tag, so
			// recycled rows skip findViewById.
			convertView = li.inflate(R.layout.text_layout, null);
			hold = new Myhold();
			hold.tv_title = (TextView) convertView.findViewById(R.id.main_text_one);
			convertView.setTag(hold);
		}
		// The tag is read for new and recycled rows alike, so the title is always set for the
		// current position.
		hold = (Myhold) convertView.getTag();
		hold.tv_title.setText(list.get(position).getTitle());
		return convertView;
	}

	class Myhold {
		TextView tv_title = null;
	}
}
