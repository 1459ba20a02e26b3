/*
 * Lists the replies to one message in rows from massage_board_child_item, using the list given to
 * the constructor as is.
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
 * The replies under one message: who replied (title) and what (info).
 */
public class MassageBoardChilderAdapter extends BaseAdapter {
	Context context;
	List<Info> list;
	Info info;
	Myhold hold;

	public MassageBoardChilderAdapter(Context content, List<Info> list) {
		this.context = content;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A message without replies has a null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.massage_board_child_item, null);
			hold = new Myhold();
			hold.tv_name = (TextView) convertView.findViewById(R.id.tv_hui_name);
			hold.tv_content = (TextView) convertView.findViewById(R.id.tv_hui_content);
			convertView.setTag(hold);
		} else {
			hold = (Myhold) convertView.getTag();
		}
		// info and hold are scratch fields that every getView call overwrites.
		info = list.get(position);
		hold.tv_name.setText(info.getTitle());
		hold.tv_content.setText(info.getInfo());
		return convertView;
	}

	class Myhold {
		TextView tv_name = null;
		TextView tv_content = null;
	}
}
