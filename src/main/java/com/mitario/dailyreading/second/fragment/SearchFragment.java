/*
 * Searches books by the text in et_search and shows the results page by page in a LoadListView.
 * The search button goes through loadData and asks for page "1", and each onLoad from the list
 * asks for the next page. Both paths go through addData, which passes page + 1 as a string to
 * NetSearshList. The success callback clears the adapter for page "1" and appends for any other
 * page. Tapping a result passes its id and mark to Config.reFragment along with a new
 * VoiceBookDetilFragment.
 */
package com.mitario.dailyreading.second.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.BookSeachAdapter;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.net.NetSearshList;
import com.mitario.dailyreading.util.LoadListView;
import com.mitario.dailyreading.util.NetWorkState;

import java.util.List;

import org.json.JSONArray;

public class SearchFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,
		LoadListView.ILoadListener {

	@ViewInject(R.id.search_more_list)
	private LoadListView search_more_list;
	@ViewInject(R.id.bt_serach_back)
	private ImageButton bt_serach_back;
	@ViewInject(R.id.et_search)
	private EditText et_serach;
	@ViewInject(R.id.bt_ss)
	private Button bt_ss;
	/**
	 * Holds every page loaded since the last first-page request.
	 */
	private BookSeachAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.serach_layout, null);
		ViewUtils.inject(this, view);
		initView(view);
		return view;
	}

	private void initView(View view) {
		adapter = new BookSeachAdapter(getActivity());
		// Registers this fragment so the list can call onLoad when it wants more rows.
		search_more_list.setInterface(this);
		search_more_list.setAdapter(adapter);
		bt_serach_back.setOnClickListener(this);
		search_more_list.setOnItemClickListener(this);
		bt_ss.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_serach_back:
			Config.mFinish();
			break;
		case R.id.bt_ss:
			loadData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Config.reFragment(getFragmentManager(), new VoiceBookDetilFragment(), this,
				adapter.getItem(position).getId(), adapter.getItem(position)
						.getMark());
	}

	private void getData(final String page) {
		// The text is read on each request, so editing the box between pages changes the query for
		// later pages.
		String bookName = et_serach.getText().toString();
		new NetSearshList(bookName, page, new NetSearshList.SuccessCallback() {

			@Override
			public void onSuccess(String msg, JSONArray array,
					List<InfoBookList> booklist) {
				// A first page replaces the list; later pages are appended to it.
				if (page.equals("1")) {
					adapter.clear();
				}
				if (page.equals("1") && array.length() <= 0) {
					search_more_list.setVisibility(View.GONE);
					Toast toast = Toast.makeText(getActivity(), "没有当前书籍信息",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					search_more_list.setVisibility(View.VISIBLE);
				}
				// Only a non-empty first page skips loadComplete; for page "2" with no results,
				// loadComplete runs and an empty list is appended.
				if (page.equals("1") && array.length() > 0) {
					addAll(booklist);
				} else {
					loadComplete();
					addAll(booklist);
				}
			}
		}, new NetSearshList.FailCallback() {

			@Override
			public void onFail(String msg) {
				// A failed first page makes the list visible again, while a failed later page ends
				// the list's loading state.
				if (page.equals("1")) {
					stopAnim();
				} else {
					loadComplete();
				}

				// Once the fragment is detached there is no context for a toast.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Incremented by onLoad and sent as page + 1. The first onLoad requests "2"; loadData resets it
	 * and requests "1".
	 */
	int page = 0;

	public void addAll(List<InfoBookList> list) {
		adapter.addAll(list);
	}

	/**
	 * Both only toggle the list's visibility.
	 */
	public void stopAnim() {
		search_more_list.setVisibility(View.VISIBLE);
	}

	public void startAnim() {
		search_more_list.setVisibility(View.GONE);
	}

	public void loadComplete() {
		search_more_list.loadComplete();
	}

	public void addData(int page) {
		// addData(0) sends "1" and addData(1) sends "2".
		getData(page + 1 + "");
	}

	public void loadData() {
		// Without a network nothing is requested and page keeps its value.
		if (NetWorkState.isNetworkConnected(getActivity())) {
			page = 0;
			addData(0);
		}
	}

	@Override
	public void onLoad() {
		page++;
		addData(page);
	}
}
