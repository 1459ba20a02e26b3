/*
 * Shows the books returned by NetMyPublicBook for the user id stored under "MineId" as a paged
 * list, with a loading animation over it. On first creation the view is inflated once and kept,
 * then the buttons, list, adapter and animation are wired before the first load starts. With a
 * network connection page "1" is fetched and also saved to the local xUtils database. Without one,
 * whatever was saved earlier is shown instead. Further pages are requested as the list asks for
 * more, and each is appended to the same adapter.
 */
package com.mitario.dailyreading.second.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.MineBookMoreAdapter;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.net.NetMyPublicBook;
import com.mitario.dailyreading.util.LoadListView;
import com.mitario.dailyreading.util.NetWorkState;

import java.util.List;

/**
 * 
 * 作用：我的中我的声音,音频书的更多界面
 */
public class MineVoiceBookMoreListFragment extends Fragment implements
		LoadListView.ILoadListener, View.OnClickListener {

	private View view;
	private LoadListView listView;
	private MineBookMoreAdapter adapter;

	private DBHelper helper;
	private SQLiteDatabase database;
	private DBOperator operator;
	private FragmentManager fm;
	private ImageView img_loading;
	AnimationDrawable anim;
	DbUtils db;
	ImageButton bt_mine_back,bt_mine_serach;
	String uid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused, so this setup runs only the first time
		// and returning to the fragment does not reload data or rebuild the adapter.
		if (view == null) {
			view = inflater.inflate(R.layout.mine_voice_book_more_list_fragment,
					null);
			db = DbUtils.create(getActivity());
			// The id is null if "MineId" was never stored, and it is passed as it is to every page
			// request.
			uid = getActivity().getSharedPreferences("MineId", getActivity().MODE_PRIVATE).getString("MineId", null);
			initView();
		}
		return view;
	}

	private void initView() {
		bt_mine_back=(ImageButton) view.findViewById(R.id.mine_voice_book_more_bt_mine_back);
		bt_mine_serach=(ImageButton) view.findViewById(R.id.mine_voice_book_more_bt_mine_serach);
		bt_mine_back.setOnClickListener(this);
		bt_mine_serach.setOnClickListener(this);
		fm = getFragmentManager();
		listView = (LoadListView) view
				.findViewById(R.id.mine_voice_book_more_list);
		adapter = new MineBookMoreAdapter(getActivity(), this, fm);
		listView.setInterface(this);
		listView.setAdapter(adapter);
		img_loading = (ImageView) view
				.findViewById(R.id.mine_voice_book_more_load);
		// The drawable is read from the ImageView only after the resource is set, and init() below
		// starts it straight away.
		img_loading.setImageResource(R.anim.load);
		anim = (AnimationDrawable) img_loading.getDrawable();
		init();
	}

	public void init() {
		helper = new DBHelper(getActivity());
		// checkDataBase only tests this handle for null; the cached rows themselves are read
		// through db.
		database = helper.getReadableDatabase();
		operator = new DBOperator(getActivity(), database);
		startAnim();
		loadData();
	}

	public void LoadDataForPage(final String page) {
		new NetMyPublicBook(uid,page, new NetMyPublicBook.SuccessCallback() {

			@Override
			public void onSuccess(String msg, List<InfoBookList> bookList) {
				// Page "1" ends the full-screen animation and is the only page written to the
				// local cache. Later pages end the list's footer loading and are appended.
				if (page.equals("1")) {
					stopAnim();
					addAll(bookList);
					addDataBase(bookList);
				} else {
					loadComplete();
					addAll(bookList);
				}
			}
		}, new NetMyPublicBook.FailCallback() {

			@Override
			public void onFail(String msg) {
				if (page.equals("1")) {
					stopAnim();
				} else {
					loadComplete();
				}
				// The reply can arrive after the fragment is detached, when getActivity() is null.
				// The loading state above is reset first either way.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void addAll(List<InfoBookList> list) {
		adapter.addAll(list);
	}

	public void stopAnim() {
		anim.stop();
		img_loading.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	public void startAnim() {
		anim.start();
		img_loading.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	public void addDataBase(List<InfoBookList> bookList) {
		for (InfoBookList infoBookList : bookList) {
			try {
				// Each row is saved on its own, so one failing save is logged and the rest are
				// still stored.
				db.save(infoBookList);
			} catch (DbException e) {

				e.printStackTrace();
			}
		}
	}

	public void checkDataBase() {
		if (database != null) {
			try {
				List<InfoBookList> list = db.findAll(Selector
						.from(InfoBookList.class));
				stopAnim();
				// With an empty or missing cache the list is left empty but visible, because
				// stopAnim has already run.
				if (list != null && list.size() > 0) {
					addAll(list);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(), "网络异常！请检查网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void loadComplete() {
		listView.loadComplete();
	}

	public void addData(int page) {
		// Page numbers sent with the request start at 1, so index 0 becomes "1".
		LoadDataForPage(page + 1 + "");
	}

	public void loadData() {

		// 若有网络的情况下，存储数据到数据库中
		if (NetWorkState.isNetworkConnected(getActivity())) {

			addData(0);
		} else {
			// 或则 从本地数据库中取数据
			checkDataBase();
		}
	}

	/**
	 * Counts the pages requested by scrolling. The first load calls addData(0) directly and leaves
	 * this at 0.
	 */
	int page = 0;

	@Override
	public void onLoad() {
		// It is incremented before the call, so the first onLoad gives 1 and addData sends "2",
		// the page after the initial one.
		page++;
		addData(page);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mine_voice_book_more_bt_mine_back:
			Config.mFinish();
			break;
		case R.id.mine_voice_book_more_bt_mine_serach:
			Config.reFragment(fm,new SearchFragment(), MineVoiceBookMoreListFragment.this);
			break;	
		default:
			break;
		}
		
	}

}
