/*
 * Lists comments. Each row shows the comment text rendered from HTML, a title, and a star rating
 * parsed from the entry's point string. Rows are recycled through Myhold tags. addAll appends to
 * the caller's list and refreshes the view. getItemId uses each Info's id instead of its position.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.Info;

import java.util.List;

public class BookCommentLookAdapter extends BaseAdapter {
	Context context;

	List<Info> list;

	Info info;

	Myhold hold;

	LayoutInflater li;

	public BookCommentLookAdapter(Context content, List<Info> list) {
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
		return list.get(position);
	}

	public void addAll(List<Info> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		// The row id comes from the data, so a row keeps its id even when items before it change.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = li.inflate(R.layout.conment_look_item, null);
			hold = new Myhold();
			hold.tv_info = (TextView) convertView.findViewById(R.id.tv_comment_xianhi);
			hold.tv_title = (TextView) convertView.findViewById(R.id.tv_comment_username);
			hold.ratbar = (RatingBar) convertView.findViewById(R.id.tv_comment_rating_look);
			convertView.setTag(hold);
		}
		hold = (Myhold) convertView.getTag();
		info = list.get(position);
		// Html.fromHtml turns markup in the comment into styled text instead of showing the tags
		// literally.
		hold.tv_info.setText(Html.fromHtml(info.getInfo()));
		hold.tv_title.setText(info.getTitle());
		try {
			// A point of "3.5" gives 3.5 stars. A null point gives zero. A non-numeric point makes
			// parseFloat throw, the empty catch ignores it, and the bar keeps the rating it
			// already showed.
			if (info.getPoint() != null && !info.getPoint().equals(null)) {
				hold.ratbar.setRating(Float.parseFloat(info.getPoint()));
			} else {
				hold.ratbar.setRating(0);
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	class Myhold {
		public TextView tv_info = null;
		public TextView tv_title = null;
		public RatingBar ratbar = null;
	}
}
