/*
 * Lists downloaded items by name, with a delete button on each row, using a list passed in by the
 * caller. A delete tap opens a confirmation dialog. Confirming removes the item at that row's
 * position, reports the new size through the DataCallBack given to markCount, and refreshes the
 * list. deletList empties everything and reports zero the same way. markCount must be called
 * before any removal, because both paths call the callback without a null check.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.DataCallBack;
import com.mitario.dailyreading.net.InfoHaveDown;

import java.util.List;

public class DownAdapter extends BaseAdapter {
	LayoutInflater li;
	Context context;
	List<InfoHaveDown> list;
	DataCallBack callback;
	/**
	 * Last size reported to the callback.
	 */
	int count;

	public DownAdapter(Context content, List<InfoHaveDown> list) {
		super();
		context = content;
		this.list = list;
		li = LayoutInflater.from(content);
	}

	public void markCount(DataCallBack callback) {
		this.callback = callback;

	}

	public void deletList() {
		if (list != null) {
			list.clear();
			count = list.size();
			// After the clear this always reports 0.
			callback.dataCallback(count);
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	Myhold hold;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = li.inflate(R.layout.down_have_item, null);
			hold = new Myhold();
			hold.tv_title = (TextView) view.findViewById(R.id.down_have_tv_title_rec);
			hold.ib_delet = (ImageButton) view.findViewById(R.id.down_have_ib_delet);

			view.setTag(hold);
		}
		// Reads the holder back from the tag for new and recycled rows alike.
		hold = (Myhold) view.getTag();
		InfoHaveDown info = list.get(position);
		hold.tv_title.setText(info.getName());

		// 点击删除事件
		hold.ib_delet.setOnClickListener(new MyClick(position));
		// deletData replaces the MyClick listener set just above with one that shows the dialog
		// directly, so a tap on delete goes straight to the confirmation prompt.
		deletData(position);
		return view;
	}

	class Myhold {
		TextView tv_info = null;// 介绍
		TextView tv_title = null;// 标题
		TextView tv_reader = null;// 诵读人
		ImageView image = null;
		ImageButton ib_delet = null;
	}

	class MyClick implements View.OnClickListener {
		int position;

		public MyClick(int position) {
			this.position = position;

		}

		@Override
		public void onClick(View view) {
			deletData(position);
		}

	}

	/**
	 * The position is captured when the row is bound; confirming removes that index, e.g. removing
	 * row 2 of 5 leaves 4 items and reports 4.
	 */
	private void deletData(final int position) {
		// 点击删除事件
		hold.ib_delet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.tishi);
				builder.setTitle("温馨提示");
				builder.setMessage("\t\t\t您确定删除这条记录？");

				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (DownAdapter.this.list != null) {
							DownAdapter.this.list.remove(position);
							DownAdapter.this.count = DownAdapter.this.list.size();
							DownAdapter.this.callback.dataCallback(DownAdapter.this.count);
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
	}
}
