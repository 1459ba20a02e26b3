/*
 * Same paging as the other list fragments, but every request passes "7". The base class drives
 * LoadDataForPage; results reach the adapter through addAll, and only page "1" is also stored with
 * addDataBase. Whichever loading indicator matches the page is stopped on success and on failure.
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

public class HottestFragment extends BookListBaseFragment {


	NewSerializeAdapter adapter;


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
        // The adapter must exist before the base class builds the list and may call setAdapter.
        adapter = new NewSerializeAdapter(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void LoadDataForPage(final String page) {
		new NetVoiceBookNewsMore(page, "7",
				new NetVoiceBookNewsMore.SuccessCallback() {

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
						// Stopping the indicator before the attach check means a detached fragment
						// still leaves its loading state.
						if (page.equals("1")) {
							stopAnim();
						}else{
							loadComplete();
						}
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
