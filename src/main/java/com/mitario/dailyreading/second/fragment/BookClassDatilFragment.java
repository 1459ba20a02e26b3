/*
 * Wires the back and search buttons of the book_class_datil layout to this fragment's onClick.
 * Back calls Config.mFinish; search passes the fragment manager, a new SearchFragment and this
 * fragment to Config.reFragment.
 */
package com.mitario.dailyreading.second.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;

public class BookClassDatilFragment extends Fragment implements View.OnClickListener{
	
	ImageButton bt_bookclass_back;
	ImageButton bt_bookclass_serch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.book_class_datil, null);
		initView(view);
		return view;
	}
	/**
	 * Both ids must exist in the layout, or setOnClickListener is called on null and throws.
	 */
	private void initView(View view) {
		bt_bookclass_back = (ImageButton) view.findViewById(R.id.bt_bookclass_back);
		bt_bookclass_serch = (ImageButton) view.findViewById(R.id.bt_down_serach);
		bt_bookclass_back.setOnClickListener(this);
		bt_bookclass_serch.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Both buttons share this listener and are told apart by view id; any other id falls to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.bt_bookclass_back:
			Config.mFinish();
			break;
		case R.id.bt_down_serach:
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);
			break;
		default:
			break;
		}
	}
	
}
