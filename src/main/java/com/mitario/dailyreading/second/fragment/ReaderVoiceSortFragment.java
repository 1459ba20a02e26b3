/*
 * Shows a grid of InfoKind categories taken whole from the arguments, with no network request. The
 * "infoKindsList" parcelable list feeds the adapter and "title" sets the heading. A tapped
 * category is passed to the hosting activity when it implements DailyBtClickListener. The back and
 * search buttons go through Config.mFinish and Config.reFragment. The root view is inflated once
 * and cached.
 */
package com.mitario.dailyreading.second.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.BookClassListAdapter;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoKind;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ReaderVoiceSortFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private BookClassListAdapter adapter;

	private View view;
	private Bundle bundle;
	 

	@ViewInject(R.id.bt_class_back)
	private ImageButton imageBtnBack;
	@ViewInject(R.id.bt_class_serch)
	private ImageButton imageBtnSearch;
	@ViewInject(R.id.grid_class_detil)
	private GridView grid_class_detil;
	@ViewInject(R.id.book_kind_tv_title)
	private TextView   tv_title;
	private ArrayList<InfoKind> list;
	InfoKind info;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for initView. A fragment created without arguments fails there with a
		// NullPointerException.
		bundle=getArguments();
		
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates, injects and fills the grid; later calls return the cached
		// view as it stands.
		if (view == null) {
			view = inflater.inflate(R.layout.book_kind_list_layout, null);
			ViewUtils.inject(this, view);
			initView();
		}
		
		return view;
	}
	private void initView(){
		// The adapter is built from this list object. A missing key yields null, and the adapter
		// receives that null.
		list = bundle.getParcelableArrayList("infoKindsList");
		adapter=new BookClassListAdapter(getActivity(), list);
		tv_title.setText(bundle.getString("title"));
		grid_class_detil.setAdapter(adapter);
		imageBtnSearch.setOnClickListener(this);
		imageBtnBack.setOnClickListener(this);
		grid_class_detil.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_class_back:
			Config.mFinish();
			break;
		case R.id.bt_class_serch:
			Config.reFragment(getFragmentManager(),new SearchFragment(),this);
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A host activity without DailyBtClickListener makes taps do nothing. Otherwise it gets
		// the tapped InfoKind item.
		if(getActivity() instanceof DailyBtClickListener){
			((DailyBtClickListener)getActivity()).onBtClick(adapter.getItem(position));			
		
			
		}
	}
}
