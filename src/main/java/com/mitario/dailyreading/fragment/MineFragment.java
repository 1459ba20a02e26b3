/*
 * Shows the user's personal page: a login prompt when no id is stored, otherwise three short lists
 * (public books, collections and starred books) filled from network requests. The inflated view is
 * kept in a field, so initView runs once per fragment instance; after that, onResume reloads the
 * lists only when the stored id has changed. Each list's rows are appended to a List field and to
 * its adapter together and in the same order, so a tapped row position indexes the List field.
 * Most button and row clicks are handed to the host activity when it implements
 * DailyBtClickListener.
 */
package com.mitario.dailyreading.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.activity.LoginActivity;
import com.mitario.dailyreading.adapter.MineBookInfoAdapter;
import com.mitario.dailyreading.adapter.MineOmnibuInfoAdapter;
import com.mitario.dailyreading.adapter.MineStarInfoAdapter;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.net.InfoMineCommon;
import com.mitario.dailyreading.net.NetMineStarInfo;
import com.mitario.dailyreading.net.NetMyOminuBook;
import com.mitario.dailyreading.net.NetMyPublicBook;
import com.mitario.dailyreading.util.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**************************************************
	 * 定义id及其他变量
	 **************************************************/
	@ViewInject(R.id.index_ll_content_login)
	LinearLayout ll_content_login;
	@ViewInject(R.id.index_bt_login)
	Button bt_login;
	@ViewInject(R.id.index_ll_content_mine)
	LinearLayout ll_content_mine;
	// 个人中心相关group的id
	@ViewInject(R.id.bt_mine_info)
	Button bt_mine_info;
	@ViewInject(R.id.bt_record)
	Button bt_luzhi;
	@ViewInject(R.id.index_voice_recomm_more)
	Button bt_public_more;
	@ViewInject(R.id.mine_list_public)
	MyListView my_public;
	@ViewInject(R.id.index_star_recomm_more)
	Button bt_star_more;
	@ViewInject(R.id.mine_list_star)
	MyListView my_collect;
	@ViewInject(R.id.bt_public)
	ImageButton bt_public;
	@ViewInject(R.id.bt_recomment)
	ImageButton bt_recomment;
	@ViewInject(R.id.bt_apply)
	ImageButton bt_apply;
	@ViewInject(R.id.index_collect_recomm_more)
	Button bt_collect_more;
	@ViewInject(R.id.mine_list_omnibu)
	MyListView my_omnibu;
	@ViewInject(R.id.bt_loca)
	Button bt_loca;
	@ViewInject(R.id.bt_download)
	Button bt_download;
	// 自定义变量

	View view;
	Intent intent;
	// 判断是否已经登录
	boolean isLogin;
	// 判断登录状态是否被改变
	boolean isStateChanged;
	// 公共书库list
	List<InfoMineCommon> list_info_public = new ArrayList<InfoMineCommon>();
	// 我的收藏list
	List<InfoMineCommon> list_info_star = new ArrayList<InfoMineCommon>();
	// 篇集收藏list
	List<InfoMineCommon> list_info_omnibu = new ArrayList<InfoMineCommon>();

	InfoMineCommon info_public;
	InfoMineCommon info_star;
	InfoMineCommon info_omnibu;
	// 列表的适配器
	MineBookInfoAdapter publicAdapter;
	MineStarInfoAdapter starAdapter;
	MineOmnibuInfoAdapter omnibuAdapter;

	/**
	 * Last id read from Config.getId; null means logged out. onResume compares the fresh value
	 * against it to detect a login, logout or account change.
	 */
	String id;
	/**
	 * User id sent with the public-book and collection requests; onResume overwrites it with the
	 * Config id, so after any resume it equals id.
	 */
	String uid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because the view is cached, a later onCreateView returns the same view without creating
		// adapters or sending requests again.
		if (view == null) {
			view = inflater.inflate(R.layout.index_fragment, container, false);
			ViewUtils.inject(this, view);
			// uid必须在加载列表之前读取
			uid = getActivity().getSharedPreferences("MineId",
					getActivity().MODE_PRIVATE).getString("MineId", null);
			initView();
		}
		return view;
	}

	private void initView() {
		publicAdapter = new MineBookInfoAdapter(getActivity());
		my_public.setAdapter(publicAdapter);
		my_public.setOnItemClickListener(this);
		omnibuAdapter = new MineOmnibuInfoAdapter(getActivity());
		my_omnibu.setAdapter(omnibuAdapter);
		my_omnibu.setOnItemClickListener(this);
		starAdapter = new MineStarInfoAdapter(getActivity());
		my_collect.setAdapter(starAdapter);
		my_collect.setOnItemClickListener(this);

		// Read here so that the first onResume compares against the same value and does not send
		// the three requests a second time.
		id = Config.getId(getActivity());

		isLogin = id == null ? false : true;
		// 根据登录状态切换显示的内容
		if (!isLogin) {
			ll_content_login.setVisibility(View.VISIBLE);
			ll_content_mine.setVisibility(View.GONE);
			bt_login.setOnClickListener(this);
		} else {
			ll_content_login.setVisibility(View.GONE);
			ll_content_mine.setVisibility(View.VISIBLE);
			// Each request's success callback fills only its own List field and adapter.
			myPublicBook();
			myOmnibu();
			myCollect();
		}

		// These listeners are set whatever the login state; the gated buttons check isLogin when
		// clicked, so a login picked up in onResume needs no rewiring.
		bt_luzhi.setOnClickListener(this);
		bt_public_more.setOnClickListener(this);
		bt_star_more.setOnClickListener(this);
		bt_public.setOnClickListener(this);
		bt_recomment.setOnClickListener(this);
		bt_apply.setOnClickListener(this);
		bt_download.setOnClickListener(this);
		bt_mine_info.setOnClickListener(this);
		bt_loca.setOnClickListener(this);
	}

	@Override
	public void onResume() {

		// Example: initView stored "7" and Config still returns "7" on the first resume, so
		// nothing reloads; after a login from a null id, lastId is null and id is "7", so the
		// lists are fetched.
		String lastId = id;
		uid = id = Config.getId(getActivity());
		// This is true exactly when the id differs from the one last seen: a login, a logout or
		// another account. Lists are requested again only on such a change, not on every resume.
		isStateChanged = !TextUtils.equals(lastId, id);
		if (isStateChanged) {
			isLogin = id == null ? false : true;
			// 根据登录状态切换显示的内容
			if (!isLogin) {
				ll_content_login.setVisibility(View.VISIBLE);
				ll_content_mine.setVisibility(View.GONE);
				bt_login.setOnClickListener(this);
			} else {
				ll_content_login.setVisibility(View.GONE);
				ll_content_mine.setVisibility(View.VISIBLE);
				// The rows shown before belong to the earlier login: they are dropped first.
				list_info_public.clear();
				list_info_omnibu.clear();
				list_info_star.clear();
				// Fresh adapters replace the old ones instead of being emptied; together with the
				// cleared List fields this keeps positions in step for onItemClick.
				my_public.setAdapter(publicAdapter = new MineBookInfoAdapter(getActivity()));
				my_omnibu.setAdapter(omnibuAdapter = new MineOmnibuInfoAdapter(getActivity()));
				my_collect.setAdapter(starAdapter = new MineStarInfoAdapter(getActivity()));
				myPublicBook();
				myOmnibu();
				myCollect();
			}
		}
		super.onResume();
	}

	/**
	 * Browse, recommend, VIP and profile are handed on only while isLogin is true, otherwise a
	 * prompt is toasted; the other buttons are handed on whatever the state. Nothing is forwarded
	 * if the host activity does not implement DailyBtClickListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index_bt_login:// 登录
			// When LoginActivity returns, onResume sees the new id and switches the page to the
			// logged-in content.
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_loca:// 本地有声书库
		case R.id.bt_download:// 离线下载
		case R.id.bt_record:// 录制有声书
			if (getActivity() instanceof DailyBtClickListener) {
				((DailyBtClickListener) getActivity()).onBtClick(v);
			}
			break;
		case R.id.bt_public:// 浏览有声书
			if (isLogin) {
				if (getActivity() instanceof DailyBtClickListener) {
					((DailyBtClickListener) getActivity()).onBtClick(v);
				}
			} else {
				Toast.makeText(getActivity(), "请先登录...", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.bt_recomment:// 推介有声书
			if (isLogin) {
				if (getActivity() instanceof DailyBtClickListener) {
					((DailyBtClickListener) getActivity()).onBtClick(v);
				}
			} else {
				Toast.makeText(getActivity(), "请先登录...", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.bt_apply:// 申请VIP
			if (isLogin) {
				if (getActivity() instanceof DailyBtClickListener) {
					((DailyBtClickListener) getActivity()).onBtClick(v);
				}
			} else {
				Toast.makeText(getActivity(), "请先登录...", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.bt_mine_info:
			if (isLogin) {
				if (getActivity() instanceof DailyBtClickListener) {
					((DailyBtClickListener) getActivity()).onBtClick(v);
				}
			} else {
				Toast.makeText(getActivity(), "请先登录...", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.index_voice_recomm_more:// 公共书库更多
			if (getActivity() instanceof DailyBtClickListener) {
				((DailyBtClickListener) getActivity()).onBtClick(v);
			}
			break;
		case R.id.index_star_recomm_more:// 篇集更多
			if (getActivity() instanceof DailyBtClickListener) {
				((DailyBtClickListener) getActivity()).onBtClick(v);
			}
			break;
		default:
			break;
		}
	}

	// 我的公共书库
	private void myPublicBook() {
		// Asks for page "1" of the public books for uid. uid was read from the "MineId"
		// preferences in onCreateView and again in onResume.
		new NetMyPublicBook(uid, "1", new NetMyPublicBook.SuccessCallback() {

			// Keeps at most three books; the book id is turned into a string for InfoMineCommon.
			public void onSuccess(String msg, List<InfoBookList> bookList) {
				List<InfoMineCommon> tempList = new ArrayList<InfoMineCommon>();
				// Example: 5 books show the more button and rows for books 0 to 2; 3 books or
				// fewer are all shown and the button's visibility is left unchanged.
				if (bookList.size() > 3) {
					bt_public_more.setVisibility(View.VISIBLE);
					for (int i = 0; i < 3; i++) {
						InfoBookList info = bookList.get(i);
						InfoMineCommon infoAdd = new InfoMineCommon(
								info.getBookname(), info.getAuthor(), info
										.getBookId()
										+ "", info.getSurface());
						tempList.add(infoAdd);
					}
				} else {
					for (int i = 0; i < bookList.size(); i++) {
						InfoBookList info = bookList.get(i);
						InfoMineCommon infoAdd = new InfoMineCommon(
								info.getBookname(), info.getAuthor(), info
										.getBookId()
										+ "", info.getSurface());
						tempList.add(infoAdd);
					}
				}

				// Both appends happen together so row i of the adapter is element i of
				// list_info_public, which onItemClick relies on.
				list_info_public.addAll(tempList);
				publicAdapter.addAll(tempList);
			}
		}, new NetMyPublicBook.FailCallback() {

			public void onFail(String msg) {
				// The reply can arrive after the fragment is detached; with no activity there is
				// no context for the Toast.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as an index into the List field of the clicked list, which
		// holds only while rows were added to both in the same order.
		switch (parent.getId()) {
		case R.id.mine_list_public:
			if (getActivity() instanceof DailyBtClickListener) {
				((DailyBtClickListener) getActivity()).onBtClick(view,
						list_info_public.get(position).getId());
			}
			break;
		case R.id.mine_list_star:
			if (getActivity() instanceof DailyBtClickListener) {
				((DailyBtClickListener) getActivity()).onBtClick(view,
						list_info_star.get(position).getId());
			}
			break;
		case R.id.mine_list_omnibu:
			if (getActivity() instanceof DailyBtClickListener) {
				// The row's fields are passed on to the host activity to open the collection.
				InfoMineCommon info = list_info_omnibu.get(position);// a collection opens as its row's title does
				((DailyBtClickListener) getActivity()).onBtClick(view, info.getId(), info.getUsername(), info.getJxjdesc(),
						info.getCreateTime(), info.getCreateTime(), null, info.getSurface(), info.getTitle());
			}
			break;
		default:
			break;
		}
	}

	private void myOmnibu() {

		new NetMyOminuBook(uid, "1", new NetMyOminuBook.SuccessCallback() {

			public void onSuccess(String msg, List<InfoMineCommon> list) {
				// Any non-empty answer shows bt_star_more; an empty one leaves its visibility
				// unchanged.
				if (list.size() > 0) {
					bt_star_more.setVisibility(View.VISIBLE);
				}
				// Unlike the public list, every returned collection becomes a row, with no cap of
				// three.
				list_info_omnibu.addAll(list);
				omnibuAdapter.addAll(list);
			}
		}, new NetMyOminuBook.FailCallback() {

			public void onFail(String msg) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 我的收藏
	private void myCollect() {
		// This request takes no uid or page argument; every returned book becomes a row, with its
		// book id turned into a string.
		new NetMineStarInfo(new NetMineStarInfo.SuccessCallback() {

			public void onSuccess(String msg, List<InfoBookList> bookList) {
				List<InfoMineCommon> tempList = new ArrayList<InfoMineCommon>();
				for (InfoBookList info : bookList) {
					tempList.add(new InfoMineCommon(info.getBookname(), info.getAuthor(), info.getBookId() + "",
							info.getSurface()));
				}
				list_info_star.addAll(tempList);
				starAdapter.addAll(tempList);
			}
		}, new NetMineStarInfo.FailCallback() {

			public void onFail(String msg) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
