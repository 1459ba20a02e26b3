/*
 * Hosts two child tabs, a new list and a hot list, inside R.id.list_test, and swaps them when the
 * RadioGroup selection changes. Back and search buttons also sit on this screen. The inflated view
 * is cached in a field, so the child tabs and listeners are set up only once per instance.
 * currentFrag records which child is showing, so Config.switchContent always gets the current tab
 * and the target tab.
 */
package com.mitario.dailyreading.second.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;

public class VioceTestFragment extends Fragment implements OnClickListener,OnCheckedChangeListener{

	/**
	 * Kept across onCreateView calls; once non-null, inflation and initView are skipped.
	 */
	View  view;
	ImageButton bt_test_back;
	ImageButton bt_test_serch;
	RadioGroup radioGroup;
	FragmentManager manager;
	TestVoiceNewFragment newfragment;
	TestVoiceHotFragment hotfragment;
	/**
	 * Starts as the new tab and is updated after every switch in onCheckedChanged.
	 */
	Fragment currentFrag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view==null) {
			view=inflater.inflate(R.layout.test_voice_layout, null);
			initView();
		}
		return view;
	}
	
	private void initView() {
		bt_test_back=(ImageButton)view.findViewById(R.id.bt_test_back);
		bt_test_serch=(ImageButton)view.findViewById(R.id.bt_test_serch);
		radioGroup=(RadioGroup)view.findViewById(R.id.rg_voice);
		// The child manager keeps both tabs inside this fragment rather than in the activity's
		// manager.
		manager=getChildFragmentManager();
		//管理器
		FragmentTransaction beginTransaction = manager.beginTransaction();
		//实例化界面
		newfragment = new TestVoiceNewFragment();
		hotfragment=new TestVoiceHotFragment();
		// After a state restore the child manager still holds the earlier tabs: they are used again.
		newfragment = Config.restored(manager, beginTransaction, newfragment, true);
		hotfragment = Config.restored(manager, beginTransaction, hotfragment, false);
		//添加到指定布局
		if (!newfragment.isAdded()) beginTransaction.add(R.id.list_test,newfragment);
		beginTransaction.commit();
		currentFrag=newfragment;
		radioGroup.setOnCheckedChangeListener(this);
		bt_test_back.setOnClickListener(this);
		bt_test_serch.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		//新领域
		case R.id.bt_voice_new:
			Config.switchContent(currentFrag, newfragment, getChildFragmentManager(),R.id.list_test);
			// Must follow the switch so the next change starts from the tab now showing.
			currentFrag=newfragment;
			break;
		//热点击
		case R.id.bt_voice_hot:
			Config.switchContent(currentFrag, hotfragment, getChildFragmentManager(), R.id.list_test);
			currentFrag=hotfragment;
			break;

		}
	}

	@Override
	public void onClick(View clicked) {
		switch (clicked.getId()) {
		case R.id.bt_test_back:
			Config.mFinish();
			break;
		case R.id.bt_test_serch:
			// Passes the parent's fragment manager, not the child one used for the tabs, together
			// with this fragment.
			Config.reFragment(getFragmentManager(), new SearchFragment(), VioceTestFragment.this);
			break;
		}
		
	}

}
