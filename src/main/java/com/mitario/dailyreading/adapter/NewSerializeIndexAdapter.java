/*
 * Binds InfoBookList entries into book rows without a holder class: each getView call fetches the
 * child views through BaseViewHolder.get. addAll appends entries and clear removes them, both
 * refreshing the list. A row shows the title, mark text and stars, creator and author lines and a
 * cover whose address is built from a fixed base URL. Title and cover clicks forward the book id
 * and mark to a DailyBtClickListener Context, and the button forwards the bare cover value and id
 * to a ReadBtnClickListener Context.
 */
package com.mitario.dailyreading.adapter;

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
import com.mitario.dailyreading.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewSerializeIndexAdapter extends BaseAdapter {

	InfoBookList info;
	List<InfoBookList> list = new ArrayList<>();
	Context context;

	public NewSerializeIndexAdapter(Context content) {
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
		// Row id is the book id, which the listeners below pass on as text.
		return list.get(position).getBookId();
	}

	public void addAll(List<InfoBookList> list) {
		// Appends to the current entries; clear must run first to replace them.
		this.list.addAll(list);
		NewSerializeIndexAdapter.this.notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		NewSerializeIndexAdapter.this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// Only a missing convertView is inflated; a recycled one is rebound in place.
		if (view == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.new_serialize_index_item, null);
		}

		TextView tv_title = BaseViewHolder.get(view,
				R.id.serialize_index_tv_title_rec);
		TextView tv_recomm = BaseViewHolder.get(view,
				R.id.serialize_index_tv_recomm_right);
		TextView tv_name = BaseViewHolder.get(view,
				R.id.serialize_index_tv_down_author);
		TextView tv_reader = BaseViewHolder.get(view,
				R.id.serialize_index_tv_reader_down);
		ImageView image = BaseViewHolder.get(view,
				R.id.serialize_index_image_book_down);
		RatingBar ratingBar = BaseViewHolder.get(view,
				R.id.serialize_index_ratbar_index_new);
		ImageButton ib = BaseViewHolder.get(view,
				R.id.serialize_index_ib_delet);

		info = list.get(position);
		tv_title.setText(info.getBookname());
		tv_recomm.setText(info.getMark());
		// A null mark gives a zero rating instead of being parsed; a non-null mark must still be
		// numeric, such as "4".
		if(null != info.getMark()){
			ratingBar.setRating(Float.parseFloat(info.getMark()));
		}else{
			ratingBar.setRating(0);
		}
		// Applied on every bind, so every row from this layout stays display-only.
		ratingBar.setIsIndicator(true);
		tv_name.setText("创建者：" + info.getUsername());
		tv_reader.setText("作者：" + info.getAuthor());
		// The image address is the fixed base URL followed by getSurface, while the read button
		// below receives getSurface without the base.
		Glide.with(context).load("http://www.books.example/" + info.getSurface()).centerCrop()
				.placeholder(R.drawable.shuben)
				.crossFade()
				.into(image);

		// Listeners are recreated per bind so a reused row reports only its current book.
		tv_title.setOnClickListener(new MyOnClick(getItemId(position) + "",
				getItem(position).getMark()));
		image.setOnClickListener(new MyOnClick(getItemId(position) + "",
				getItem(position).getMark()));
		ib.setOnClickListener(new ReadOnClick(getItem(position).getSurface(),
				getItem(position).getBookId() + ""));
		return view;
	}

	class MyOnClick implements View.OnClickListener {

		private String id, mark;
		Intent intent = null;

		public MyOnClick(String id, String mark) {
			this.id = id;
			this.mark = mark;
		}

		@Override
		public void onClick(View view) {
			if (context instanceof DailyBtClickListener) {
				((DailyBtClickListener) context).onBtClick(view, id, mark);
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
				((ReadBtnClickListener) context).playOnClick(view, surface, id);// 回调activity
			}
		}
	}
}
