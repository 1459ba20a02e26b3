/*
 * Supplies BookListBaseFragment with an adapter, a page loader and an addAll that fills that
 * adapter. Page "1" counts as the first load: it stops the loading animation and also passes the
 * books to addDataBase, while later pages end the load-more state and only append.
 */
package com.mitario.dailyreading.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.mitario.dailyreading.adapter.NewSerializeAdapter;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.net.NetVoiceBookNewsMore;
import com.mitario.dailyreading.second.fragment.BookListBaseFragment;

import java.util.List;

public class NewestFragment extends BookListBaseFragment {

	NewSerializeAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built before super.onCreateView runs, so any setAdapter or addAll call made from there
		// finds it non-null.
		adapter = new NewSerializeAdapter(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void LoadDataForPage(final String page) {
		new NetVoiceBookNewsMore(page, "2", new NetVoiceBookNewsMore.SuccessCallback() {

			@Override
			public void onSuccess(String msg, List<InfoBookList> bookList) {
				if (page.equals("1")) {
					stopAnim();
					addAll(bookList);
					addDataBase(bookList);
				} else {
					loadComplete();
					addAll(bookList);
				}
			}
		}, new NetVoiceBookNewsMore.FailCallback() {

			@Override
			public void onFail(String msg) {
				if (page.equals("1")) {
					stopAnim();
				} else {
					loadComplete();
				}
				// The loading state is reset before this check, so it ends even when the fragment
				// is detached and no Toast can be shown.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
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
