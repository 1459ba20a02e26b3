/*
 * Binds InfoOmnibuNewList entries, which are collections, into rows showing the title, creation
 * time, a category label, the creator name and a Glide-loaded cover. Data enters through addAll
 * and clear, which refresh the list, and getView reuses a Myhold stored as the view tag. Title and
 * cover clicks pass eight values to DailyBtClickListener.onBtClick on the hosting Context. The
 * button passes the cover and getOmnId to ReadBtnClickListener.playOnClickTag. A Context that
 * implements neither interface gets no callback.
 */
package com.mitario.dailyreading.adapter;

import android.annotation.SuppressLint;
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
import com.mitario.dailyreading.bean.ReadBtnClickListener;
import com.mitario.dailyreading.net.InfoOmnibuNewList;

import java.util.ArrayList;
import java.util.List;

public class OmnibuMoreAdapter extends BaseAdapter {

	/**
	 * Reassigned on each getView call and only meaningful while that row is being bound.
	 */
	InfoOmnibuNewList info;
	List<InfoOmnibuNewList> list = new ArrayList<>();
	Context context;
	Myhold hold;

	public OmnibuMoreAdapter(Context content) {
		this.context = content;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public InfoOmnibuNewList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not the collection id; the collection id reaches the
		// listeners through getOmnId.
		return position;
	}

	public void addAll(List<InfoOmnibuNewList> list) {
		// Appends; clear must run first when a new result should replace the current one.
		this.list.addAll(list);
		OmnibuMoreAdapter.this.notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		OmnibuMoreAdapter.this.notifyDataSetChanged();
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.omnibu_more_item, null);
			hold = new Myhold();

			hold.tv_title = (TextView) view
					.findViewById(R.id.omnibu_more_tv_title_rec);
			hold.tv_date = (TextView) view
					.findViewById(R.id.omnibu_more_tv_recomm_right);	
			hold.tv_category = (TextView) view
					.findViewById(R.id.omnibu_more_tv_down_author);
			hold.tv_reader = (TextView) view
					.findViewById(R.id.omnibu_more_tv_reader_down);
			hold.image = (ImageView) view
					.findViewById(R.id.omnibu_more_image_book_down);
			hold.ibutton = (ImageButton) view
					.findViewById(R.id.omnibu_more_ib_delet);
			// Keeps the holder on the view so recycled rows avoid repeating the lookups above.
			view.setTag(hold);
		} else {
			hold = (Myhold) view.getTag();
		}

		info = list.get(position);
		hold.tv_title.setText(info.getTitle());
		hold.tv_date.setText(info.getCreateTime());
		// Only the codes "1" and "2" set a label; any other code leaves the text the view already
		// showed. getCategory must not be null here.
		if (info.getCategory().equals("1")) {
			hold.tv_category.setText("分类：哲学类");
		} else if (info.getCategory().equals("2")) {
			hold.tv_category.setText("分类：文学系");
		}
		hold.tv_reader.setText("创建者：" + info.getUsername());
		Glide.with(context).load(info.getSurface()).centerCrop()
				.placeholder(R.drawable.shuben)
				.crossFade()
				.into(hold.image);
		// Both date parameters receive getCreateTime, the mybook slot is null, and getJxjdesc
		// travels in the mark parameter.
		hold.tv_title.setOnClickListener(new MyOnClick(getItem(position)
				.getOmnId(), info.getUsername(), info.getJxjdesc(), info
				.getCreateTime(), info.getCreateTime(), null, info.getSurface(),info.getTitle()));
		hold.image.setOnClickListener(new MyOnClick(getItem(position).getOmnId(),
				info.getUsername(), info.getJxjdesc(), info.getCreateTime(),
				info.getCreateTime(), null, info.getSurface(),info.getTitle()));

		// This button calls playOnClickTag, while the book adapters call playOnClick, so the
		// Context can tell collections from books.
		hold.ibutton.setOnClickListener(new ReadOnClick(getItem(position)
				.getSurface(), getItem(position).getOmnId()));
		return view;
	}

	class Myhold {
		TextView tv_category = null;
		TextView tv_date = null;
		TextView tv_title = null;
		TextView tv_reader = null;
		ImageView image = null;
		ImageButton ibutton = null;
	}

	/**
	 * Copies the row's values when the row is bound, so a later reassignment of the shared info
	 * field does not change what a click reports.
	 */
	class MyOnClick implements View.OnClickListener {

		private String id;
		private String usename;
		private String mark;
		private String data;
		private String fb_data;
		private String bookinfo;
		private String face;
		String bookname;

		public MyOnClick(String id, String usename, String mark, String data,
				String fb_data, String mybook, String face,String bookname) {
			this.id = id;
			this.usename = usename;
			this.mark = mark;
			this.data = data;
			this.fb_data = fb_data;
			this.bookinfo = mybook;
			this.face = face;
			this.bookname=bookname;

		}

		@Override
		public void onClick(View view) {
			if (context instanceof DailyBtClickListener) {
				((DailyBtClickListener) context).onBtClick(view, id, usename,
						mark, data, fb_data, bookinfo, face,bookname);
			}
		}
	}

	class ReadOnClick implements View.OnClickListener {

		String surface;
		String id;

		public ReadOnClick(String surface, String id) {
			this.id = id;
			this.surface = surface;

		}

		@Override
		public void onClick(View view) {
			if (context instanceof ReadBtnClickListener) {
				((ReadBtnClickListener) context)
						.playOnClickTag(view, surface, id);// 回调activity
			}
		}
	}
}
