/*
 * Fills rows from Info items, showing a title, author text and a cover image. A tap on the cover
 * sends the item's id, as a string, to the Context when it implements DailyBtClickListener. The
 * list comes from the constructor and is kept by reference. addAll and clear change that same list
 * object, so the caller's list sees the changes.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.bean.Info;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this initial ArrayList with its argument; if that argument is null,
	 * getCount reports 0 but addAll and clear throw.
	 */
	List<Info> list = new ArrayList<Info>();
	Context context;
	Info info;
	LayoutInflater li;

	public IndexAdapter(Context content, List<Info> list) {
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
		// getView turns this id into a string for the click listener, e.g. id 42 becomes "42".
		return list.get(position).getId();
	}

	public void addAll(List<Info> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		this.list.clear();
		notifyDataSetChanged();
	}

	Myhold hold;

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = li.inflate(R.layout.index_item, null);
			hold = new Myhold();
			hold.tv_title = (TextView) view.findViewById(R.id.tv_index_title);
			hold.tv_info = (TextView) view.findViewById(R.id.author_index);
			hold.image = (ImageView) view.findViewById(R.id.imageview_book_index);
			hold.ib_mybook = (ImageButton) view.findViewById(R.id.ib_mybook);
			view.setTag(hold);

		}
		// Reads the holder back from the tag for new and recycled rows.
		hold = (Myhold) view.getTag();
		info = list.get(position);
		hold.tv_info.setText(info.getInfo());
		hold.tv_title.setText(info.getTitle());
		Glide.with(context).load(info.getImageUrl()).centerCrop().placeholder(R.drawable.shuben).crossFade()
				.into(hold.image);
		// A new listener on every bind keeps the id matched to the item currently shown.
		hold.image.setOnClickListener(new MyOnClick(getItemId(position) + ""));
		return view;
	}

	class Myhold {
		TextView tv_info = null;
		TextView tv_title = null;// 标题
		ImageView image = null;
		ImageButton ib_mybook = null;
	}

	class MyOnClick implements View.OnClickListener {

		String mark;
		private String id;

		public MyOnClick(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View view) {
			if (context instanceof DailyBtClickListener) {
				((DailyBtClickListener) context).onBtClick(view, id);
			}
		}

	}
}
