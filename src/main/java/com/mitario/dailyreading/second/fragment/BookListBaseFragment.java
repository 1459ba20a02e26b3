/*
 * Base for paginated book lists. It inflates a loading image and a LoadListView, asks the subclass
 * for an adapter, then loads page "1" from the network, or, without a connection, shows the
 * InfoBookList rows cached through DbUtils. Subclasses supply LoadDataForPage, addAll and
 * setAdapter, and call stopAnim, loadComplete and addDataBase from their results. Each onLoad
 * callback from the list asks for the next page.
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

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.util.LoadListView;
import com.mitario.dailyreading.util.NetWorkState;

import java.util.List;

public abstract class BookListBaseFragment extends Fragment implements LoadListView.ILoadListener{
	
	private LoadListView listView;
	private View view;
	private ImageView img_loading;
	int page = 0;
	AnimationDrawable anim;
	DbUtils db;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in a field and returned again on later onCreateView calls, so setup and
		// the first load happen once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.recom_book_gard_fragment, null);
			db = DbUtils.create(getActivity());
			initView();
		}
		return view;
	}
	public void addData(int page) {
		// Page numbers sent out are one-based strings: addData(0) requests "1", and after two
		// onLoad calls page is 2 and "3" is requested.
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
		// The cast requires R.anim.load to yield an AnimationDrawable; any other drawable throws
		// ClassCastException here.
		anim = (AnimationDrawable) img_loading.getDrawable();
		init();
	}
	public void init() {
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
	
	public void addDataBase(List<InfoBookList> bookList) {
		for (InfoBookList infoBookList : bookList) {
			try {
				// A DbException is logged per row and the loop goes on, so one failed save does
				// not stop the rest.
				db.save(infoBookList);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	public void checkDataBase(){
		if (db != null) {
			try {
				List<InfoBookList> list = db.findAll(Selector.from(InfoBookList.class));
				stopAnim();
				// An empty cache only hides the animation; addAll is not called for it.
				if (list.size() > 0) {
					addAll(list);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(getActivity(), "网络异常！请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void loadComplete(){
		listView.loadComplete();
	}
	public abstract void LoadDataForPage(String page);
	public abstract void addAll(List<InfoBookList> bookList);
	public abstract void setAdapter(ListView listView);
	
	private DBHelper helper;
	private SQLiteDatabase database;
	private DBOperator operator;

	@Override
	public void onLoad() {
		page++;
		addData(page);
	}
}
