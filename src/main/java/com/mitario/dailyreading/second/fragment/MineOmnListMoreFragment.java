/*
 * Lists the signed-in user's reading entries page by page in a LoadListView. initView reads uid
 * from the "MineId" preferences, binds the adapter, sets this as the load listener, starts the
 * loading animation and requests the first page. Each later scroll-triggered onLoad raises the
 * page counter and requests the next page. Every result is appended to the adapter; the first
 * page's callback hides the animation and shows the list, and later pages reset the list's loading
 * footer. The counter is zero-based, while requests carry one-based page numbers.
 */
package com.mitario.dailyreading.second.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.MineOmnListMoreAdapter;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoMineCommon;
import com.mitario.dailyreading.net.NetMyOminuBook;
import com.mitario.dailyreading.util.LoadListView;
import com.mitario.dailyreading.util.NetWorkState;

import java.util.List;

/**
 * 读编列表
 * 
 */
public class MineOmnListMoreFragment extends Fragment implements
		View.OnClickListener, LoadListView.ILoadListener {
	@ViewInject(R.id.omnibu_bt_list_back)
	ImageButton bt_reom_back;
	@ViewInject(R.id.omnibu_bt_list_serach)
	ImageButton bt_reom_serach;
	@ViewInject(R.id.omnibu_rg_morerec)
	RadioGroup rg_morerec;
	@ViewInject(R.id.mine_omn_more_list)
	LoadListView listView;
	@ViewInject(R.id.mine_omn_more_load)
	ImageView mine_omn_more_load;
	AnimationDrawable anim;
	MineOmnListMoreAdapter adapter;
	String uid;

	/**
	 * Zero-based; addData sends page+1, so 0 requests "1".
	 */
	int page = 0;// 当前请求的页数
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/* 重写创建view事件 */
		/* 1.获取listview对应的布局文件 */
		View view = inflater.inflate(R.layout.mine_more_list_omnibu_fragment,
				null);
		ViewUtils.inject(this, view);

		initView(view);
		return view;
	}

	private void initView(View view) {
		
		// May be null when nobody is logged in; it is passed to the request as is.
		uid = getActivity().getSharedPreferences("MineId",
				Activity.MODE_PRIVATE).getString("MineId", null);
		
		bt_reom_back.setOnClickListener(this);
		bt_reom_serach.setOnClickListener(this);
		/* 初始化适配器 */
		adapter = new MineOmnListMoreAdapter(getActivity());
		listView.setInterface(this);
		listView.setAdapter(adapter);

		/* 显示加载动画 */
		mine_omn_more_load.setImageResource(R.anim.load);
		anim = (AnimationDrawable) mine_omn_more_load.getDrawable();
		/* 调用启动动画代码 */
		startAnim();

		loadData();
	}

	/**
	 * 我的---我的读编
	 */
	private void myOmnibu(final String page) {
		new NetMyOminuBook(uid, page, new NetMyOminuBook.SuccessCallback() {
			@Override
			public void onSuccess(String msg,
					List<InfoMineCommon> list) {
				
				/* 判断--如果是第一页 */
				if (page.equals("1")) {
					/* 停止播放动画 */
					stopAnim();
					addAll(list);
				} else {
					loadComplete();
					addAll(list);
				}

			}
		}, new NetMyOminuBook.FailCallback() {
			@Override
			public void onFail(String msg) {
				
				if (page.equals("1")) {// 第一页
					/* 停止播放动画 */
					stopAnim();
				} else {
					loadComplete();
				}
				
				// The fragment can be detached by the time the response arrives; the toast is then
				// skipped.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
			}
		});

	}
	/**
	 * 为listview 设置数据
	 */
	public void addAll(List<InfoMineCommon> list) {
		 
		adapter.addAll(list);
	}
	/**
	 * 停止加载动画
	 */
	public void stopAnim() {
		anim.stop();// 停止加载动画
		mine_omn_more_load.setVisibility(View.GONE);// 隐藏加载动画页面
		listView.setVisibility(View.VISIBLE);// 显示listview
	}
	/**
	 * 开始加载动画
	 */
	public void startAnim() {
		anim.start();// 开始加载动画
		mine_omn_more_load.setVisibility(View.VISIBLE);// 显示加载动画页面
		listView.setVisibility(View.GONE);// 隐藏listview 布局
	}
	
	/**
	 * 重置listview 加载布局
	 */
	public void loadComplete() {
		listView.loadComplete();// 重置加载布局
	}
	/**
	 * 加载数据
	 */
	public void addData(int page) {
		// e.g. the first onLoad has page 1, which requests "2".
		myOmnibu(""+(page+1));// 加载数据
	}
	/**
	 * 加载数据
	 */
	public void loadData() {
		// When offline nothing is requested and page stays 0; only the animation is stopped so the
		// empty list shows.
		if (NetWorkState.isNetworkConnected(getActivity())) {
			addData(0);// 加载数据 nex page
		} else {
			stopAnim();
			Toast.makeText(getActivity(), "网络异常！请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoad() {
		// The counter is raised before the request is made.
		page++;
		addData(page);// 加载数据 nex page
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.omnibu_bt_list_back://返回
			Config.mFinish();// 事件
			break;
		case R.id.omnibu_bt_list_serach:// 搜索
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);// 事件
			break;
		default:
			break;
		}
	}

}
