package com.mitario.dailyreading.adapter;

import android.content.Context;

import com.mitario.dailyreading.net.InfoKind;

import java.util.ArrayList;

/**
 * The grid of a category's items: GridViewChildAdapter's cells, each showing an item's name.
 * getItem gives the item.
 */
public class BookClassListAdapter extends GridViewChildAdapter {
	ArrayList<InfoKind> kinds;

	public BookClassListAdapter(Context context, ArrayList<InfoKind> kinds) {
		super(context, new ArrayList<String>());
		this.kinds = kinds;
		// A category may come without items.
		if (kinds != null) {
			for (InfoKind kind : kinds) {
				list.add(kind.getItem_name());
			}
		}
	}

	@Override
	public InfoKind getItem(int position) {
		return kinds.get(position);
	}
}
