/*
 * Keeps its own list of search results. addAll fills it and clear empties it, and each then calls
 * notifyDataSetChanged so the list view redraws. getView shows the book name and an author line.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.InfoBookList;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果: each book's name and author. The fragment handles the row clicks.
 */
public class BookSeachAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter. addAll copies the given elements in, so later changes to the caller's
	 * list are not seen here.
	 */
	List<InfoBookList> list = new ArrayList<InfoBookList>();
	Context context;
	/**
	 * info and hold are scratch fields that every getView call overwrites.
	 */
	InfoBookList info;
	Myhold hold;

	public BookSeachAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InfoBookList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so a book's id changes when rows are cleared and added again.
		return position;
	}

	/**
	 * Appends to the current rows; call clear first to replace them.
	 */
	public void addAll(List<InfoBookList> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.searsh_list_item, null);
			hold = new Myhold();
			hold.tv_book = (TextView) convertView.findViewById(R.id.tv_search_book);
			hold.tv_author = (TextView) convertView.findViewById(R.id.tv_search_author);
			convertView.setTag(hold);
		} else {
			hold = (Myhold) convertView.getTag();
		}
		info = list.get(position);
		hold.tv_book.setText(info.getBookname());
		// The author label string is put directly before the author name, with no separator added.
		hold.tv_author.setText(context.getResources().getString(R.string.author) + info.getAuthor());
		return convertView;
	}

	class Myhold {
		TextView tv_book = null;
		TextView tv_author = null;
	}
}
