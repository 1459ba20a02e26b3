/*
 * Shows three tab fragments of collections in the container omnibu_liner_recom, switched by a
 * radio group, with back and search buttons. initView creates the tabs in the child fragment
 * manager, adds newFrag first and records it as currentFrag. Each tab change passes currentFrag to
 * Config.switchContent together with the new tab and then updates currentFrag, so it must always
 * name the tab on screen.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.second.fragment.OmnibuGardFragment;
import com.mitario.dailyreading.second.fragment.OmnibuHotFragment;
import com.mitario.dailyreading.second.fragment.OmnibuNewFragment;
import com.mitario.dailyreading.second.fragment.SearchFragment;

public class NewOmnibuFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.omnibu_rg_morerec)
	RadioGroup rg_morerec;
	@ViewInject(R.id.omnibu_bt_reom_back)
	ImageButton bt_reom_back;
	@ViewInject(R.id.omnibu_bt_reom_serach)
	ImageButton bt_reom_serach;

	FragmentManager fragmentManager;
	OmnibuNewFragment newFrag;
	OmnibuHotFragment hotFrag;
	OmnibuGardFragment gardFrag;
	Fragment currentFrag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recom_omnibu_fragment, null);
		ViewUtils.inject(this, view);
		initView(view);
		return view;
	}

	private void initView(View view) {
		newFrag = new OmnibuNewFragment();
		hotFrag = new OmnibuHotFragment();
		gardFrag = new OmnibuGardFragment();
		// The tabs live in the child manager of this fragment; the search button below uses the
		// manager that holds this fragment instead.
		fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// After a state restore the child manager still holds the earlier tabs: they are used again.
		newFrag = Config.restored(fragmentManager, transaction, newFrag, true);
		hotFrag = Config.restored(fragmentManager, transaction, hotFrag, false);
		gardFrag = Config.restored(fragmentManager, transaction, gardFrag, false);
		// newFrag is added only when the restore step has not already attached it, so a restore
		// does not add it twice.
		if (!newFrag.isAdded()) transaction.add(R.id.omnibu_liner_recom, newFrag);
		transaction.commit();
		currentFrag = newFrag;

		rg_morerec.setOnCheckedChangeListener(this);
		bt_reom_back.setOnClickListener(this);
		bt_reom_serach.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.omnibu_bt_reom_back:
			Config.mFinish();
			break;

		case R.id.omnibu_bt_reom_serach:
			// The search fragment goes to the manager that holds this fragment, and this fragment
			// is passed along with it.
			Config.reFragment(getFragmentManager(), new SearchFragment(), NewOmnibuFragment.this);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case sets currentFrag straight after switching; otherwise the next switch would be
		// handed a tab that is no longer shown.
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
