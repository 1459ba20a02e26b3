package com.mitario.dailyreading.adapter;

import android.content.Context;

import com.mitario.dailyreading.bean.Info;
import com.mitario.dailyreading.net.InfoAllKinds;

import java.util.ArrayList;
import java.util.List;

/**
 * The category grid: DailyVoiceGridAdapter's cells, each showing a category's name. getItem gives
 * the category with its items.
 */
public class BookKindsParenAdapter extends DailyVoiceGridAdapter {
	List<InfoAllKinds> kinds = new ArrayList<InfoAllKinds>();

	public BookKindsParenAdapter(Context context) {
		super(context, new ArrayList<Info>());
	}

	/**
	 * Appends to the current cells.
	 */
	public void addAll(List<InfoAllKinds> kinds) {
		for (InfoAllKinds kind : kinds) {
			Info info = new Info();
			info.setInfo(kind.getBc_name());
			list.add(info);
		}
		this.kinds.addAll(kinds);
		notifyDataSetChanged();
	}

	@Override
	public InfoAllKinds getItem(int position) {
		return kinds.get(position);
	}
}
