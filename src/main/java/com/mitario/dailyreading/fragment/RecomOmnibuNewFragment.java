/*
 * Shows one of three child fragments in the container R.id.omnibu_liner_recom, starting with
 * newFrag, and lets the radio group swap among them. onCreate keeps the arguments bundle, then
 * onCreateView injects the annotated views and runs initView. initView builds or reuses the tabs,
 * adds the first one, sets the listeners and puts the "Id" argument into the title. The field
 * currentFrag is the state shared between initView and onCheckedChanged: each switch goes from it
 * to the chosen fragment and then stores that fragment. The back and search buttons hand off to
 * Config.
 */
package com.mitario.dailyreading.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.omnew.OmnibuGardOmnFragment;
import com.mitario.dailyreading.omnew.OmnibuHotOmnFragment;
import com.mitario.dailyreading.omnew.OmnibuNewOmnFragment;
import com.mitario.dailyreading.second.fragment.SearchFragment;

public class RecomOmnibuNewFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	// 最新，最热，精华推荐三个Fragment ，以及当前显示的Fragmnet;FragmentManager
	// 管理Fragmnet,Fragmnet之间传递的参数
	OmnibuNewOmnFragment newFrag;
	OmnibuHotOmnFragment hotFrag;
	OmnibuGardOmnFragment gardFrag;
	Fragment currentFrag;
	FragmentManager fragmentManager;
	Bundle bundle;

	@ViewInject(R.id.omnibu_rg_morerec)
	RadioGroup rg_morerec;
	@ViewInject(R.id.omnibu_bt_reom_back)
	ImageButton bt_reom_back;// 返回按钮
	@ViewInject(R.id.omnibu_bt_reom_serach)
	ImageButton bt_reom_serach;// 跳转到搜索按钮
	
	@ViewInject(R.id.tv_title_newomn)
	TextView tv_title_newomn;//分类

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here because initView, which runs from onCreateView after onCreate, needs the "Id"
		// string for the title.
		bundle = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recom_omnibu_fragment, null);
		// Fills the @ViewInject fields from the inflated view; initView uses those fields, so it
		// must come after this call.
		ViewUtils.inject(this, view);
		initView(view);

		return view;
	}

	private void initView(View view) {
		newFrag = new OmnibuNewOmnFragment();
		hotFrag = new OmnibuHotOmnFragment();
		gardFrag = new OmnibuGardOmnFragment();
		// The child manager keeps the tabs inside this fragment rather than in the activity's
		// manager.
		fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// After a state restore the child manager still holds the earlier tabs: they are used again.
		newFrag = Config.restored(fragmentManager, transaction, newFrag, true);
		hotFrag = Config.restored(fragmentManager, transaction, hotFrag, false);
		gardFrag = Config.restored(fragmentManager, transaction, gardFrag, false);
		// Adding a fragment that is already added throws, so the first tab is added only when it
		// is not already attached.
		if (!newFrag.isAdded()) transaction.add(R.id.omnibu_liner_recom, newFrag);
		transaction.commit();
		currentFrag = newFrag;
		rg_morerec.setOnCheckedChangeListener(this);
		bt_reom_back.setOnClickListener(this);
		bt_reom_serach.setOnClickListener(this);
		tv_title_newomn.setText(bundle.getString("Id"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.omnibu_bt_reom_back:
			Config.mFinish();
			break;
		// 跳转到搜索界面
		case R.id.omnibu_bt_reom_serach:
			// Uses the manager that holds this fragment, not the child manager that holds the
			// tabs.
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_newrec:
			Config.switchContent(currentFrag, gardFrag, fragmentManager,
					R.id.omnibu_liner_recom);

			currentFrag = gardFrag;
			break;
		case R.id.rb_hostrec:
			Config.switchContent(currentFrag, hotFrag, fragmentManager,
					R.id.omnibu_liner_recom);

			currentFrag = hotFrag;
			break;
		case R.id.rb_graderec:

			Config.switchContent(currentFrag, newFrag, fragmentManager,
					R.id.omnibu_liner_recom);

			currentFrag = newFrag;
			break;
		}
	}

}
