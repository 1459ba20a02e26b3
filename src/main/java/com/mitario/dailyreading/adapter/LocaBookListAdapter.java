/*
 * Lists local files by name and colours the file marked as playing in the main colour, with the
 * rest in dark. Play state lives on each InfoFile. changePlayState moves that flag from the
 * previously marked row to the new one, and lastPosition records which row that is.
 */
package com.mitario.dailyreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.net.InfoFile;

import java.util.ArrayList;
import java.util.List;

public class LocaBookListAdapter extends BaseAdapter {
	private List<InfoFile> fileList = new ArrayList<InfoFile>();
	private Context context;
	private InfoFile infoFile;
	/**
	 * Index of the row currently marked as playing, or -1 when none; clear resets it because the
	 * old index no longer exists.
	 */
	private int lastPosition = -1;
	ViewHolderLoca holder;

	public LocaBookListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return fileList != null ? fileList.size() : 0;
	}

	@Override
	public InfoFile getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addAll(List<InfoFile> fileList) {
		this.fileList.addAll(fileList);
		notifyDataSetChanged();
	}

	public void clear() {
		fileList.clear();
		lastPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * 修改点的播放状态
	 * @param position
	 */
	public void changePlayState(int position) {

		// Example: with row 2 playing, changePlayState(5) clears row 2, marks row 5 and sets
		// lastPosition to 5; a second call with 5 changes nothing and skips the refresh.
		if (lastPosition != -1 && position != lastPosition) {
			fileList.get(lastPosition).setPlay(false);
		}
		if (position != lastPosition) {
			fileList.get(position).setPlay(true);
			lastPosition = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolderLoca();
			view = LayoutInflater.from(context).inflate(R.layout.local_book_list_item, null);
			holder.tv_info = (TextView) view.findViewById(R.id.tv_loca_list_title);
			view.setTag(holder);
		} else {
			holder = (ViewHolderLoca) view.getTag();
		}
		infoFile = fileList.get(position);
		holder.tv_info.setText(infoFile.getFileName());
		// Both branches set a colour, so a recycled row does not keep the playing colour.
		if (infoFile.isPlay()) {
			holder.tv_info.setTextColor(context.getResources().getColor(R.color.main_color));
		} else {
			holder.tv_info.setTextColor(context.getResources().getColor(R.color.dark));
		}
		return view;
	}

	class ViewHolderLoca {
		public TextView tv_info = null;
	}
}
