/*
 * Shows one text cell per Info from a list supplied at construction, setting only the info text.
 * The list is held by reference, so a caller that changes it must call notifyDataSetChanged
 * itself. getItem and getItemId return 0 for every position.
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

public class DailyVoiceGridAdapter extends BaseAdapter {
	Info info;
	LayoutInflater li;
	Context context;
	List<Info> list;

	public DailyVoiceGridAdapter(Context content, List<Info> list) {
		super();
		context = content;
		this.list = list;
		li = LayoutInflater.from(content);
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

	Myhold hold;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only new cells are inflated; the holder is then read back from the tag for both new and
		// recycled cells.
		if (view == null) {

			view = li.inflate(R.layout.daily_voice_fragment_item, null);
			hold = new Myhold();
			hold.tv_info = (TextView) view.findViewById(R.id.tv_zhexue);

			view.setTag(hold);
		}
		hold = (Myhold) view.getTag();
		info = list.get(position);
		hold.tv_info.setText(info.getInfo());
		return view;
	}

	class Myhold {
		TextView tv_info = null;
	}
}
