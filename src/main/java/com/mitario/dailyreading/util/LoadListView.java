/*
 * Adds load-on-scroll paging to a ListView. onScroll records how far down the list is shown. When
 * scrolling stops at the end, onScrollStateChanged shows the footer and calls the listener. The
 * isLoading flag blocks further calls until loadComplete clears it.
 */
package com.mitario.dailyreading.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mitario.dailyreading.R;

/**
 * 上拉加载更多: when the list is scrolled to its last row, the footer (footer_layout) shows and the
 * listener loads the next page. loadComplete hides the footer again.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
	private View footer;
	private ILoadListener listener;
	private boolean isLoading;
	private int lastVisibleItem;
	private int totalItemCount;

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.footer_layout, null);
		footer = view.findViewById(R.id.load_layout);
		footer.setVisibility(View.GONE);
		addFooterView(view);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This is one past the last visible position, so it equals totalItemCount once the last
		// row, the footer included, is on screen. For example, first 8 plus 5 visible with 13
		// items.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// setInterface must be called before the user reaches the end, as listener is called here
		// without a null check.
		if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading) {
			isLoading = true;
			footer.setVisibility(View.VISIBLE);
			listener.onLoad();
		}
	}

	public void setInterface(ILoadListener listener) {
		this.listener = listener;
	}

	public void loadComplete() {
		isLoading = false;
		footer.setVisibility(View.GONE);
	}

	public interface ILoadListener {
		public void onLoad();
	}
}
