/*
 * Shows a grid of strings and highlights one selected cell with a focus background, while every
 * other cell gets the plain bar background.
 */
package com.mitario.dailyreading.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitario.dailyreading.R;

import java.util.List;

public class GridViewChildAdapter extends BaseAdapter {
	LayoutInflater li;
	Context context;
	List<String> list;

	public GridViewChildAdapter(Context content, List<String> list) {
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
		return position;
	}

	Myhold hold;
	/**
	 * -1 means no cell is highlighted, since positions start at 0.
	 */
	private int seletPosition = -1;

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {

			view = li.inflate(R.layout.griaview_child_list_item, null);
			hold = new Myhold();
			hold.tv_info = (TextView) view.findViewById(R.id.tv_grid_child_item);

			view.setTag(hold);
		}
		hold = (Myhold) view.getTag();
		hold.tv_info.setText(list.get(position).toString());
		// Both branches set the background, so a recycled cell that was highlighted is reset when
		// it shows another position.
		if (seletPosition == position) {
			hold.tv_info.setBackground(context.getResources().getDrawable(R.drawable.zuozhe_bar_focus));
		} else {
			hold.tv_info.setBackground(context.getResources().getDrawable(R.drawable.zuozhe_bar));
		}
		return view;
	}

	/**
	 * Only records the index; the caller must call notifyDataSetChanged for the highlight to move.
	 */
	public void seletPosition(int position) {
		seletPosition = position;
	}

	class Myhold {
		TextView tv_info = null;
	}
}
