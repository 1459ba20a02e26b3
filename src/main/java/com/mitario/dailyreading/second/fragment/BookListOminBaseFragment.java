/*
 * Base for paginated InfoOmnibuNewList lists, laid out like BookListBaseFragment but caching
 * through DBHelper and DBOperator over an SQLiteDatabase. With a connection it asks the subclass
 * for page "1". Without one, operator.queryNewestOmnibuNewLists supplies the list. Subclasses
 * fetch pages, fill the adapter and call stopAnim, loadComplete and addDataBase; onLoad raises
 * page and requests the next one.
 */
package com.mitario.dailyreading.second.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;
import com.mitario.dailyreading.net.InfoOmnibuNewList;
import com.mitario.dailyreading.util.LoadListView;
import com.mitario.dailyreading.util.NetWorkState;

import java.util.List;

public abstract class BookListOminBaseFragment extends Fragment implements LoadListView.ILoadListener{
	
	private LoadListView listView;
	private View view;
	private ImageView img_loading;
	int page = 0;
	AnimationDrawable anim;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and setup run only while view is null, so a recreated view reuses the first
		// list and its adapter.
		if (view == null) {
			view = inflater.inflate(R.layout.recom_book_gard_fragment, null);
			initView();
		}
		return view;
	}
	public void addData(int page) {
		// Turns the zero-based counter into a one-based page string: addData(0) sends "1", and
		// page 1 from onLoad sends "2".
		LoadDataForPage(page + 1 + "");
	}
	public void loadData(){
		if (NetWorkState.isNetworkConnected(getActivity())) {
			addData(0);
		}else{
			checkDataBase();
		}
	}
	private void initView() {
		listView = (LoadListView) view.findViewById(R.id.recom_book_gard_list);
		listView.setInterface(this);
		setAdapter(listView);
		img_loading = (ImageView) view.findViewById(R.id.recom_book_gard_img_load);
		img_loading.setImageResource(R.anim.load);
		anim = (AnimationDrawable) img_loading.getDrawable();
		init();
	}
	public void init() {
		helper = new DBHelper(getActivity());
		// helper, database and operator are set before loadData, because the offline path reads
		// through operator at once.
		database = helper.getReadableDatabase();
		operator = new DBOperator(getActivity(), database);
		startAnim();
		loadData();
	}
	public void stopAnim(){
		anim.stop();
		img_loading.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	public void startAnim(){
		anim.start();
		img_loading.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	
	public void addDataBase(List<InfoOmnibuNewList> bookList) {
		for (InfoOmnibuNewList infoBookList : bookList) {
			// Each entry is handed to operator.addNewestData, and nothing here catches its
			// exceptions.
			operator.addNewestData(infoBookList);
		}
	}
	public void checkDataBase(){
		if (database != null) {
			List<InfoOmnibuNewList> list = operator.queryNewestOmnibuNewLists();
			// Unlike BookListBaseFragment, the list goes to addAll even when empty, and the
			// animation stops only after addAll returns.
			addAll(list);
			stopAnim();
		}else{
			Toast.makeText(getActivity(), "网络异常！请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void loadComplete(){
		listView.loadComplete();
	}
	public abstract void LoadDataForPage(String page);
	public abstract void addAll(List<InfoOmnibuNewList> bookList);
	public abstract void setAdapter(ListView listView);
	@Override
	public void onLoad() {
		page++;
		addData(page);
	}
	
	/**
	 * Declared at the end of the class but first set in init, before any load runs.
	 */
	private DBHelper helper;
	private SQLiteDatabase database;
	private DBOperator operator;

	
}
