/*
 * Shows reading-record rows with book name, author and reader name, each with a delete button.
 * Pressing the button opens a confirmation dialog built on the adapter's Context. The confirm
 * handler calls notifyDataSetChanged, and the cancel handler closes the prompt. Views are cached
 * in a Myhold tag per row.
 */
package com.mitario.dailyreading.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.InfoBookList;

import java.util.List;

/**
 * 
 * 阅读记录列表适配器
 *
 */
public class BookreadListAdapter extends BaseAdapter {

	Context context;

	List<InfoBookList> list;

	InfoBookList info;

	Myhold hold;

	LayoutInflater li;

	/**
	 * The Context is kept because the dialog needs it. AlertDialog can only be shown from an
	 * Activity context, so an application context here would fail when the dialog opens.
	 */
	public BookreadListAdapter(Context content, List<InfoBookList> list) {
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
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = li.inflate(R.layout.book_read_list_item, null);
			hold = new Myhold();
			hold.tv_title = (TextView) convertView.findViewById(R.id.tv_book_ietm_title);
			hold.tv_author = (TextView) convertView.findViewById(R.id.tv_book_ietm_author);
			hold.tv_reader = (TextView) convertView.findViewById(R.id.tv_book_ietm_usename);
			hold.button = (ImageButton) convertView.findViewById(R.id.bt_book_ietm_delet);
			convertView.setTag(hold);
		}
		// The holder is re-read from the tag whether the row was just inflated or recycled.
		hold = (Myhold) convertView.getTag();
		info = list.get(position);
		hold.tv_title.setText(info.getBookname());
		hold.tv_author.setText(info.getAuthor());
		hold.tv_reader.setText(info.getUsername());

		// A new listener is attached on every bind, replacing the one a recycled row carried from
		// its earlier item.
		hold.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declared final so the cancel handler inside the anonymous class can reach it.
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.tishi);
				builder.setTitle("温馨提示");
				// The three leading tab characters indent the message text inside the dialog.
				builder.setMessage("\t\t\t" + "您确定删除这条记录？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(list!=null){

						}
						notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						builder.create().dismiss();
					}
				});
				builder.create().show();
			}
		});
		return convertView;
	}

	class Myhold {
		TextView tv_title = null;
		TextView tv_author = null;
		TextView tv_reader = null;
		ImageButton button = null;

	}
}
