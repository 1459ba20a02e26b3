/*
 * Hosts three child list fragments in one container and switches between them with a radio group;
 * the heading shows the "Id" argument. Each view creation rebuilds the child set through
 * Config.restored and makes the first list current. Radio changes pass the current child and the
 * chosen one to Config.switchContent, then record the chosen child as current. Back and search go
 * through Config.mFinish and Config.reFragment.
 */
package com.mitario.dailyreading.second.fragment;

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

public class RecomOmnibuNewFragment extends Fragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.tv_title_newomn)
	TextView tv_title_newomn;
	@ViewInject(R.id.omnibu_rg_morerec)
	RadioGroup rg_morerec;
	@ViewInject(R.id.omnibu_bt_reom_serach)
	ImageButton bt_reom_serach;
	@ViewInject(R.id.omnibu_bt_reom_back)
	ImageButton bt_reom_back;
	OmnibuNewOmnFragment newFrag;
	OmnibuHotOmnFragment hotFrag;
	Bundle bundle;
	OmnibuGardOmnFragment  gardFrag;
	/**
	 * The child now shown; switchContent receives it as the one being replaced, so it must be
	 * updated after every switch.
	 */
	Fragment currentFrag;
	FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is not cached. Every call inflates again, builds three new child fragments and
		// keeps instead those that the child manager still holds; only a missing first list is added.
		View view = inflater.inflate(R.layout.recom_omnibu_fragment, null);
		ViewUtils.inject(this, view);
		initView(view);
		return view;
	}

	private void initView(View view) {
		newFrag = new OmnibuNewOmnFragment();
		hotFrag = new OmnibuHotOmnFragment();
		gardFrag =new OmnibuGardOmnFragment();
		// The children live in this fragment's own child manager, not the activity's, so they
		// follow this fragment's lifecycle.
		fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// After a state restore the child manager still holds the earlier tabs: they are used again.
		newFrag = Config.restored(fragmentManager, transaction, newFrag, true);
		hotFrag = Config.restored(fragmentManager, transaction, hotFrag, false);
		gardFrag = Config.restored(fragmentManager, transaction, gardFrag, false);
		// The isAdded check keeps a restored child from being added a second time; adding an
		// already added fragment throws IllegalStateException.
		if (!newFrag.isAdded()) transaction.add(R.id.omnibu_liner_recom, newFrag);
		transaction.commit();
		// Set on every creation, whatever the radio group showed before.
		currentFrag = newFrag;
		 rg_morerec.setOnCheckedChangeListener(this);
		bt_reom_back.setOnClickListener(this);
		bt_reom_serach.setOnClickListener(this);
		// Needs non-null arguments, like every other read of the bundle here.
		tv_title_newomn.setText(bundle.getString("Id"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.omnibu_bt_reom_back:
			Config.mFinish();
			break;
		case R.id.omnibu_bt_reom_serach:
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);
			break;
		default:
			break;
		}
	}

	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rb_newrec shows gardFrag, rb_hostrec shows hotFrag and rb_graderec shows newFrag. Any
		// other id changes nothing.
		switch (checkedId) {
		case R.id.rb_newrec:
			Config.switchContent(currentFrag, gardFrag,
					fragmentManager, R.id.omnibu_liner_recom);
			// Recorded after the switch so the next change replaces this child.
			currentFrag = gardFrag;
			break;
		case R.id.rb_hostrec:
			Config.switchContent(currentFrag, hotFrag,
					fragmentManager, R.id.omnibu_liner_recom);
			currentFrag = hotFrag;
			break;
		case R.id.rb_graderec:
			Config.switchContent(currentFrag, newFrag,
					fragmentManager, R.id.omnibu_liner_recom);
			currentFrag = newFrag;
			break;
		}

	}

}
