/*
 * Feeds the list set up by BookListOminBaseFragment with pages of InfoOmnibuNewList entries
 * requested from NetOmnibuMoreNewList with an empty filter string. The base class picks the page
 * number and calls setAdapter and addAll. Only page "1" results are also stored through
 * addDataBase.
 */
package com.mitario.dailyreading.omnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.mitario.dailyreading.adapter.OmnibuMoreNewAdapter;
import com.mitario.dailyreading.net.InfoOmnibuNewList;
import com.mitario.dailyreading.net.NetOmnibuMoreNewList;
import com.mitario.dailyreading.second.fragment.BookListOminBaseFragment;

import java.util.List;

public class OmnibuNewOmnFragment extends BookListOminBaseFragment{
	
	private OmnibuMoreNewAdapter listAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built ahead of super.onCreateView, whose first-time setup hands this adapter to the
		// ListView through setAdapter.
		listAdapter = new OmnibuMoreNewAdapter(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void LoadDataForPage(final String page) {
		
		new NetOmnibuMoreNewList(page, "", new NetOmnibuMoreNewList.SuccessCallback() {
			
			@Override
			public void onSuccess(String msg, List<InfoOmnibuNewList> omnNewList) {
				// Page "1" is the first load and ends the full-screen animation; any later page
				// only ends the list's load state with loadComplete.
				if (page.equals("1")) {
					stopAnim();
					addAll(omnNewList);
					addDataBase(omnNewList);
				}else{
					loadComplete();
					addAll(omnNewList);
				}
			}
		}, new NetOmnibuMoreNewList.FailCallback() {
			
			@Override
			public void onFail(String msg) {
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
		listView.setAdapter(listAdapter);
	}

	@Override
	public void addAll(List<InfoOmnibuNewList> list) {
		listAdapter.addAll(list);
	}
	
}
