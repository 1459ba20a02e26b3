/*
 * Backs a list of omnibus entries with a growable in-memory list and fills each row with its
 * title, category label, creator, creation time and cover image. Rows are recycled through a
 * holder stored as the view's tag. Taps on the cover or title, and taps on the voice button, each
 * get a listener that passes the row's data to the hosting Context. That only happens when the
 * Context implements DailyBtClickListener or ReadBtnClickListener respectively; otherwise the tap
 * does nothing.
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
import com.mitario.dailyreading.bean.ReadBtnClickListener;
import com.mitario.dailyreading.net.InfoOmnibuNewList;

import java.util.ArrayList;
import java.util.List;

public class DailyOmnListNewAdapter extends BaseAdapter {
	/**
	 * Starts empty and only grows through addAll; clear empties it, and both refresh the attached
	 * view.
	 */
	List<InfoOmnibuNewList> list = new ArrayList<InfoOmnibuNewList>();
	Context context;
	InfoOmnibuNewList info;

	public DailyOmnListNewAdapter(Context content) {
		super();
		context = content;

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the entry's omnibus id parsed as a long, so a non-numeric id throws
		// NumberFormatException here and also in getView, which calls this to build the click
		// listener.
		return Long.parseLong(list.get(position).getOmnId());
	}

	public void addAll(List<InfoOmnibuNewList> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		this.list.clear();
		notifyDataSetChanged();
	}

	/**
	 * One field is reused by every getView call and holds only the holder of the row being bound.
	 */
	Myhold hold;

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// A null view means there is no recycled row, so inflate it and cache its child views once
		// so later binds skip findViewById.
		if (view == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.daily_omnibu_fragment_list_new_item, null);
			hold = new Myhold();
			hold.tv_title = (TextView) view
					.findViewById(R.id.tv_title_new_omn);
			hold.tv_categroy = (TextView) view
					.findViewById(R.id.textView4);
			hold.tv_time = (TextView) view
					.findViewById(R.id.textView6);
			hold.image = (ImageView) view
					.findViewById(R.id.image_book_new_omn);
			hold.tv_creater = (TextView) view
					.findViewById(R.id.textView5);
			hold.ib = (ImageButton) view
					.findViewById(R.id.ib_voice);
			view.setTag(hold);
		} else {
			hold = (Myhold) view.getTag();

		}
		info = list.get(position);

		hold.tv_title.setText(info.getTitle());
		// Only categories "1" and "2" set a label; any other value leaves whatever text the
		// recycled row showed before, and getCategory must not return null.
		if (info.getCategory().equals("1")) {
			hold.tv_categroy.setText("哲学类");
		} else if (info.getCategory().equals("2")) {
			hold.tv_categroy.setText("文学系");
		}
		hold.tv_time.setText("创建时间：" + info.getCreateTime());
		hold.tv_creater.setText("创建者：" + info.getUsername());
		// Glide shows the placeholder until the cover URL loads, then crops the image to fill the
		// view.
		Glide.with(context).load(info.getSurface()).centerCrop()
				.placeholder(R.drawable.shuben).crossFade().into(hold.image);

		// 整本详情页跳转
		hold.image.setOnClickListener(new MyOnClick("" + getItemId(position),
				info.getUsername(), info.getJxjdesc(), info.getCreateTime(), info.getCreateTime(), null, info.getSurface(),info.getTitle()));
		// Passes the creation time for both date arguments and null for bookinfo, alongside the id
		// from getItemId.
		hold.tv_title.setOnClickListener(new MyOnClick("" + getItemId(position),
				info.getUsername(), info.getJxjdesc(), info.getCreateTime(), info.getCreateTime(), null, info.getSurface(),info.getTitle()));
		// Listeners are rebuilt on every bind, so a recycled row never fires with the data of the
		// entry it last showed.
		hold.ib.setOnClickListener(new PlayOnclick(info.getOmnId(), info
				.getSurface()));
		return view;
	}

	class Myhold {
		TextView tv_info = null;// 介绍
		TextView tv_title = null;// 标题
		TextView tv_reader = null;// 诵读人
		TextView tv_categroy = null;// 分类
		TextView tv_time = null;// 创作时间
		TextView tv_creater = null;// 创作者
		ImageView image = null;
		ImageButton ib = null;
	}

	class MyOnClick implements View.OnClickListener {
		private String bookId;
		private String usename;
		private String mark;
		private String data;
		private String fb_data;
		private String bookinfo;
		private String face;
		String bookname;
		

		public MyOnClick(String bookId, String usename, String mark,
				String data, String fb_data, String bookinfo, String face,String bookname) {
			this.bookId = bookId;
			this.usename = usename;
			this.mark = mark;
			this.data = data;
			this.fb_data = fb_data;
			this.bookinfo = bookinfo;
			this.face = face;
			this.bookname=bookname;
		}

		@Override
		public void onClick(View view) {
			// Dispatches only when the adapter's Context implements the callback interface; any
			// other Context ignores the tap.
			if (context instanceof DailyBtClickListener) {
				((DailyBtClickListener) context).onBtClick(view, bookId,
						usename, mark, data, fb_data, bookinfo, face, bookname);
			}
		}
	}

	class PlayOnclick implements View.OnClickListener {
		private String bookid;
		private String face;

		public PlayOnclick(String bookid, String face) {
			super();
			this.bookid = bookid;
			this.face = face;

		}

		@Override
		public void onClick(View view) {
			if (context instanceof ReadBtnClickListener) {
				((ReadBtnClickListener) context).playOnClickTag(view, face,
						bookid);
			}
		}
	}
}
