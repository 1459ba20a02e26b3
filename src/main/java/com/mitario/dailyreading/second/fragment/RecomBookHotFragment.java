/*
 * Supplies a BookListBaseFragment with books from NetVoiceBookRecommMore sorted by the
 * "playcounts" key. It owns the RecBookAdapter that setAdapter attaches and addAll appends to. The
 * base class drives paging through LoadDataForPage and provides stopAnim, loadComplete and
 * addDataBase.
 */
package com.mitario.dailyreading.second.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.mitario.dailyreading.adapter.RecBookAdapter;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.net.NetVoiceBookRecommMore;

import java.util.List;

public class RecomBookHotFragment extends BookListBaseFragment {
	RecBookAdapter adapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created before super.onCreateView, so it is ready if the base class attaches the list or
		// adds data during that call.
		adapter=new RecBookAdapter(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	@Override
	public void LoadDataForPage(final String page) {
		new NetVoiceBookRecommMore(page, "playcounts", new NetVoiceBookRecommMore.SuccessCallback() {
			
			@Override
			public void onSuccess(String msg, List<InfoBookList> bookList) {
				// Only an exact "1" is treated as the first page: it stops the loading animation,
				// appends, and passes the list to addDataBase. Every other page value ends
				// load-more and only appends.
				if (page.equals("1")) {
					stopAnim();
					addAll(bookList);
					addDataBase(bookList);
				} else {
					loadComplete();
					addAll(bookList);
					
				}
			}
		}, new NetVoiceBookRecommMore.FailCallback() {
			@Override
			public void onFail(String msg) {
				if (page.equals("1")) {
					stopAnim();
				} else {
					loadComplete();
				}
				// A detached fragment has no activity, so the short toast is skipped; the loading
				// state was already cleared above.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	
	
	@Override
	public void setAdapter(ListView listView) {
		listView.setAdapter(adapter);
		
	}

	@Override
	public void addAll(List<InfoBookList> bookList) {
		adapter.addAll(bookList);
		
	}

	

}
