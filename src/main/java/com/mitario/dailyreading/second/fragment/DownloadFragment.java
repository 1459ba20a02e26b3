/*
 * Shows a downloads screen with two child tabs, one for files already downloaded and one for
 * downloads in progress, swapped inside one container. onCreateView inflates the layout and
 * injects the views, then initView wires the buttons, builds or reuses both tabs and shows the
 * in-progress tab first. onClick closes the screen, opens a search screen, or switches tabs
 * through Config.switchContent. currentFrag holds the tab now shown and is passed as the tab to
 * leave on the next switch, so it must be updated after every switch.
 */
package com.mitario.dailyreading.second.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.fragment.DownDoingFragment;
import com.mitario.dailyreading.fragment.DownHaveFragment;

public class DownloadFragment extends Fragment implements View.OnClickListener{

	
	@ViewInject(R.id.download_bt_down_back)
	private ImageButton bt_down_back;
	@ViewInject(R.id.download_bt_down_serach)
	private ImageButton bt_down_serach;
	@ViewInject(R.id.download_bt_down_have)
	private Button bt_down_have;
	@ViewInject(R.id.download_bt_down_going)
	private Button bt_down_going;

	private DownHaveFragment downHaveFragment;  //已下载
	private DownDoingFragment downDoingFagment; //下载中
	private FragmentManager fragmentManager;
	private Fragment currentFrag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.download_layout, container, false);
		
		// Injection must run before initView, which dereferences the @ViewInject button fields
		// straight away; without it they stay null.
		ViewUtils.inject(this, view);
		initView(view);
	
		return view;
	}
	private void initView(View view) {
		this.bt_down_back.setOnClickListener(this);
		this.bt_down_serach.setOnClickListener(this);
		this.bt_down_have.setOnClickListener(this);
		this.bt_down_going.setOnClickListener(this);
		
		// The child manager nests both tabs under this fragment instead of the activity, so they
		// belong to this fragment's own fragment state.
		this.fragmentManager = this.getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		//初始化 已下载和下载中 Fragment
		this.downHaveFragment = new DownHaveFragment();
		this.downDoingFagment = new DownDoingFragment();
		// After a state restore the child manager still holds the earlier tabs: they are used again.
		downDoingFagment = Config.restored(fragmentManager, transaction, downDoingFagment, true);
		downHaveFragment = Config.restored(fragmentManager, transaction, downHaveFragment, false);
		
		//默认显示下载中
		currentFrag = this.downDoingFagment;
		// Adding a fragment that is already added throws IllegalStateException, so a reused
		// in-progress tab is left where it is.
		if (!downDoingFagment.isAdded()) transaction.add(R.id.download_relative_layout, downDoingFagment);
		// A single commit applies the restores and the initial add together.
		transaction.commit();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.download_bt_down_back:
			Config.mFinish();
			break;
		case R.id.download_bt_down_serach:
			// This uses the parent manager rather than fragmentManager, so the search screen is
			// handled at the level this fragment sits in, not inside the tab container.
			Config.reFragment(this.getFragmentManager(), new SearchFragment(), this);
			break;
		case R.id.download_bt_down_going:
			Config.switchContent(currentFrag, downDoingFagment, fragmentManager, R.id.download_relative_layout);
			// Tapping the tab already shown passes the same fragment as both arguments to
			// switchContent.
			currentFrag = downDoingFagment;
			break;
		case R.id.download_bt_down_have:
			Config.switchContent(currentFrag, downHaveFragment, fragmentManager, R.id.download_relative_layout);
			currentFrag = downHaveFragment;
			break;
		}
	}

}
