/*
 * Binds InfoBookList entries into rows of the tag-list layout: title, mark text and stars, author,
 * creator name and a Glide cover. addAll appends a page of entries and clear empties the list,
 * each followed by notifyDataSetChanged so the view redraws. getView inflates a row only when no
 * convertView is given and otherwise pulls the cached Myhold from the view tag before binding.
 * Clicks on the title or cover call DailyBtClickListener.onBtClick with the book id and mark, and
 * the read button calls ReadBtnClickListener.playOnClick with the cover and id, provided the
 * hosting Context implements the matching interface.
 */
package com.mitario.dailyreading.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.bean.ReadBtnClickListener;
import com.mitario.dailyreading.net.InfoBookList;

import java.util.ArrayList;
import java.util.List;

public class NewSerializeByTagAdapter extends BaseAdapter {

	/**
	 * Shared per-call state: both fields are reassigned at the start of each bind and mean nothing
	 * between calls.
	 */
	InfoBookList info;
	List<InfoBookList> list = new ArrayList<>();
	Context context;
	Myhold hold;

	public NewSerializeByTagAdapter(Context content) {
		this.context = content;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public InfoBookList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the book id as the stable row id; the click listeners turn it into a string, for
		// example 7 into "7".
		return list.get(position).getBookId();
	}

	public void addAll(List<InfoBookList> list) {
		// Adds to the existing entries instead of replacing them; a refresh needs clear first.
		this.list.addAll(list);
		NewSerializeByTagAdapter.this.notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		NewSerializeByTagAdapter.this.notifyDataSetChanged();
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.new_serialize_by_tag_item, null);
			hold = new Myhold();

			hold.tv_title = (TextView) view
					.findViewById(R.id.new_serialize_by_tag_tv_title_rec);
			hold.tv_recomm = (TextView) view
					.findViewById(R.id.new_serialize_by_tag_tv_recomm_right);	
			hold.tv_name = (TextView) view
					.findViewById(R.id.new_serialize_by_tag_tv_down_author);
			hold.tv_reader = (TextView) view
					.findViewById(R.id.new_serialize_by_tag_tv_reader_down);
			hold.image_book = (ImageView) view
					.findViewById(R.id.new_serialize_by_tag_book_down);
			hold.ratingBar = (RatingBar) view
					.findViewById(R.id.new_serialize_by_tag_ratbar_index_new);
			// Set when the row is created; recycled rows keep it because the same RatingBar is
			// reused.
			hold.ratingBar.setIsIndicator(true);
			hold.ib_read = (ImageButton) view
					.findViewById(R.id.new_serialize_by_tag_ib_delet);

			// Stores the holder on the row so later recycles of this view reuse the found
			// children.
			view.setTag(hold);
		} else {
			hold = (Myhold) view.getTag();
		}

		info = list.get(position);
		hold.tv_title.setText(info.getBookname());
		hold.tv_recomm.setText(info.getMark());
		hold.tv_name.setText(context.getResources().getString(R.string.author)
				+ info.getAuthor());
		hold.tv_reader.setText("创建者：" + info.getUsername());
		// getMark has to hold a number in text form, such as "3", which gives three stars.
		hold.ratingBar.setRating(Float.parseFloat(info.getMark()));
		Glide.with(context).load(info.getSurface()).centerCrop()
				.placeholder(R.drawable.shuben)
				.crossFade()
				.into(hold.image_book);

		// New listeners replace the ones left from the previous row, so a click always reports the
		// entry bound here.
		hold.tv_title.setOnClickListener(new MyOnClick(getItemId(position) + "",
				getItem(position).getMark()));
		hold.image_book.setOnClickListener(new MyOnClick(getItemId(position) + "",
				getItem(position).getMark()));
		hold.ib_read.setOnClickListener(new ReadOnClick(getItem(position)
				.getSurface(), getItem(position).getBookId() + ""));
		return view;
	}

	class Myhold {
		TextView tv_title = null;
		TextView tv_reader = null;
		TextView tv_recomm = null;
		TextView tv_name = null;
		ImageView image_book = null;
		ImageButton ib_read = null;
		RatingBar ratingBar = null;
	}

	class MyOnClick implements View.OnClickListener {

		String id;
		String mark;
		Intent intent = null;

		public MyOnClick(String id, String mark) {
			this.id = id;
			this.mark = mark;
		}

		@Override
		public void onClick(View view) {
			if (context instanceof DailyBtClickListener) {
				((DailyBtClickListener) context)
						.onBtClick(view, id, mark);
			}
		}
	}

    class ReadOnClick implements View.OnClickListener{

        String surface;
        String id;
        public ReadOnClick(String surface,String id){
            this.id = id;
            this.surface = surface;

        }
        @Override
        public void onClick(View view) {
            if (context instanceof ReadBtnClickListener) {
                ((ReadBtnClickListener) context).playOnClick(view,surface,id);//回调activity
            }
        }
    }
}
