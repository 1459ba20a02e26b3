/*
 * Backs a list of book entries (InfoBookList): each row shows the title, the mark as text and as
 * stars, the author, the creator name and a cover loaded with Glide. Callers fill the adapter with
 * addAll and empty it with clear, and both refresh the attached list view. getView builds or
 * recycles a row, reusing a Myhold stored as the view tag, and then binds it. Title and cover
 * clicks go to DailyBtClickListener.onBtClick with the id and mark, and the button goes to
 * ReadBtnClickListener.playOnClick with the cover value and id, each only if the Context
 * implements that interface.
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

import java.util.ArrayList;
import java.util.List;

public class NewSerializeAdapter extends BaseAdapter {

	/**
	 * Scratch fields overwritten on every getView call; they only hold the row currently being
	 * bound.
	 */
	InfoBookList info;
	List<InfoBookList> list = new ArrayList<>();
	Context context;
	Myhold hold;

	public NewSerializeAdapter(Context content) {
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
		// The row id is the book id, and the listeners below receive it as a string, so book id 42
		// becomes "42".
		return list.get(position).getBookId();
	}

	public void addAll(List<InfoBookList> list) {
		// Appends rather than replaces, so call clear first to show a fresh result; a null
		// argument makes ArrayList.addAll throw.
		this.list.addAll(list);
		NewSerializeAdapter.this.notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		NewSerializeAdapter.this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.new_serialize_item, null);
			hold = new Myhold();

			hold.tv_title = (TextView) view
					.findViewById(R.id.serialize_tv_title_rec);
			hold.tv_recomm = (TextView) view
					.findViewById(R.id.serialize_tv_recomm_right);	
			hold.tv_name = (TextView) view
					.findViewById(R.id.serialize_tv_down_author);
			hold.tv_reader = (TextView) view
					.findViewById(R.id.serialize_tv_reader_down);
			hold.image = (ImageView) view
					.findViewById(R.id.serialize_image_book_down);
			hold.ratingBar = (RatingBar) view
					.findViewById(R.id.serialize_ratbar_index_new);
			// Set only when the row is first built; a recycled view keeps the display-only state.
			hold.ratingBar.setIsIndicator(true);
			hold.ib = (ImageButton) view.findViewById(R.id.serialize_ib_delet);

			// The holder rides on the view so that a recycled convertView skips the findViewById
			// lookups below.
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
		// The mark must be a parsable number string such as "4.5", which then sets a rating of
		// 4.5.
		hold.ratingBar.setRating(Float.parseFloat(info.getMark()));
		Glide.with(context).load(info.getSurface()).centerCrop()
				.placeholder(R.drawable.shuben)
				.crossFade()
				.into(hold.image);

		// Listeners are rebuilt on each bind so a recycled row never reports the book id of the
		// row it showed before.
		hold.tv_title.setOnClickListener(new MyOnClick(getItemId(position) + "",
				getItem(position).getMark()));
		hold.image.setOnClickListener(new MyOnClick(getItemId(position) + "",
				getItem(position).getMark()));
		hold.ib.setOnClickListener(new ReadOnClick(getItem(position)
				.getSurface(), getItem(position).getBookId() + ""));
		return view;
	}

	class Myhold {
		TextView tv_title = null;
		TextView tv_reader = null;
		TextView tv_recomm = null;
		TextView tv_name = null;
		ImageView image = null;
		ImageButton ib = null;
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
