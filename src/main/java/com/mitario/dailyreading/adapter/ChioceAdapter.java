/*
 * Shows Info entries as rows with a line of text from getInfo and an icon from getImage, which is
 * used as a drawable resource id. A null list counts as empty. Views are cached in a Myhold stored
 * as each row's tag.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.Info;

import java.util.List;

public class ChioceAdapter extends BaseAdapter {
	Context context;

	List<Info> list;

	Info info;

	Myhold hold;

	LayoutInflater li;

	public ChioceAdapter(Context content, List<Info> list) {
		this.context = content;
		this.list = list;
		this.li = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = li.inflate(R.layout.choice_item_list, null);
			hold = new Myhold();
			hold.tv_info = (TextView) convertView.findViewById(R.id.tv_iiii);
			hold.image = (ImageView) convertView.findViewById(R.id.image_id);
			convertView.setTag(hold);
		}
		// Read back from the tag on both paths, so fresh and recycled rows are bound the same way.
		hold = (Myhold) convertView.getTag();
		info = list.get(position);
		hold.tv_info.setText(info.getInfo());
		// getImage must return a valid drawable resource id for setImageResource.
		hold.image.setImageResource(info.getImage());
		return convertView;
	}

	class Myhold {
		TextView tv_info = null;

		ImageView image = null;
	}
}
