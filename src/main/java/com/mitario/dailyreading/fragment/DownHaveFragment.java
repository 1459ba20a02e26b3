/*
 * Lists finished downloads read from the database, shows their count in a header and clears the
 * list on a button press. The list is filled before the adapter is built over that same list;
 * after markCount registers this fragment, the adapter can report counts back through
 * dataCallback, which rewrites the header.
 */
package com.mitario.dailyreading.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.DownAdapter;
import com.mitario.dailyreading.bean.DataCallBack;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;
import com.mitario.dailyreading.net.InfoHaveDown;

import java.util.ArrayList;
import java.util.List;

public class DownHaveFragment extends Fragment implements DataCallBack,
		View.OnClickListener {

	ListView list_down;
	List<InfoHaveDown> list;
	DownAdapter adapter;
	TextView tv_count;
	Button bt_clean_list;

	private DBOperator dbOperator;

	/**
	 * Created here so the list exists before addData fills it and is never null when the button is
	 * pressed.
	 */
	public DownHaveFragment() {
		list = new ArrayList<InfoHaveDown>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.down_have_fragment, container,
				false);
		initView(view);
		return view;

	}

	private void initView(View view) {
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		bt_clean_list = (Button) view.findViewById(R.id.bt_clean_list);
		list_down = (ListView) view.findViewById(R.id.list_down);
		// Fills the shared list and sets the header before the adapter is built over that list.
		addData();
		adapter = new DownAdapter(getActivity(), list);
		adapter.markCount(this);
		list_down.setAdapter(adapter);
		bt_clean_list.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_clean_list:
			if (list != null) {
				adapter.deletList();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void dataCallback(int count) {

		// The header shows the larger of the list size and the reported count, e.g. 5 rows with
		// count 3 shows 5; addData passes 0, so the list size is shown.
		if (list.size() > count) {
			tv_count.setText("下载记录(" + list.size() + ")");
		} else {
			tv_count.setText("下载记录(" + count + ")");
		}
	}

	private void addData() {

		DBHelper db = new DBHelper(getActivity());
		SQLiteDatabase sql = db.getReadableDatabase();
		dbOperator = new DBOperator(getActivity(), sql);
		// The query runs twice, once for the null check and once for the rows.
		if (dbOperator.queryInfoHaveDown() != null) {

			list.addAll(dbOperator.queryInfoHaveDown());
			dataCallback(0);

		}
	}

}
