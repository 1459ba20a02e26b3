package com.mitario.dailyreading.second.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.mitario.dailyreading.adapter.OmnibuMoreAdapter;
import com.mitario.dailyreading.net.InfoOmnibuNewList;
import com.mitario.dailyreading.net.NetOmnibuMoreList;

import java.util.List;

/***
 * 
 * @ClassName: OmnibuHotFragment.java 
 * @Description:  onCreateView(inflater, container, savedInstanceState)：返回父类BookListOminBaseFragment中的View
 */
public class OmnibuHotFragment extends BookListOminBaseFragment {
	private OmnibuMoreAdapter listAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new adapter is made each time the view is created. It must exist before setAdapter
		// runs, or the list would get a null adapter.
		listAdapter = new OmnibuMoreAdapter(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void LoadDataForPage(final String page) {
		// "hot" is the list type given to NetOmnibuMoreList. page is sent with the request. It
		// also decides whether the animation or the footer loading is ended and whether results
		// are cached.
		new NetOmnibuMoreList(page, "hot", new NetOmnibuMoreList.SuccessCallback() {

			@Override
			public void onSuccess(String msg, List<InfoOmnibuNewList> omnNewList) {
				if (page.equals("1")) {
					stopAnim();
					addAll(omnNewList);
					addDataBase(omnNewList);
				} else {
					loadComplete();
					addAll(omnNewList);
				}
			}
		}, new NetOmnibuMoreList.FailCallback() {

			@Override
			public void onFail(String msg) {
				if (page.equals("1")) {
					stopAnim();
				} else {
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
