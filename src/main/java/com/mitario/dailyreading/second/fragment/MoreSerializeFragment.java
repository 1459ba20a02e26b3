/*
 * Hosts three child fragments (newest, hottest, grade) behind a radio group and shows one at a
 * time in the same container. The child fragment manager owns them. At setup the newest one is
 * added unless it is already there, and it becomes the starting tab. currentFrag tracks the
 * visible tab, so each radio change switches from it to the chosen one and then takes its place.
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

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.fragment.GradeFragment;
import com.mitario.dailyreading.fragment.HottestFragment;
import com.mitario.dailyreading.fragment.NewestFragment;
import com.mitario.dailyreading.util.MyListView;

public class MoreSerializeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {
	RadioGroup radioGroup;
	NewestFragment newfragment;
	HottestFragment hotfragment;
	GradeFragment gradefragment;
	MyListView listView;
	FragmentManager fragmentManager;
	Fragment currentFrag;
	ImageButton bt_seri_back,bt_seri_serach;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new view is inflated on every call, so initView and the tab setup run again whenever
		// the view is recreated.
		View view = inflater.inflate(R.layout.more_seriali_layout, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		bt_seri_back=(ImageButton) view.findViewById(R.id.bt_seri_back);
		bt_seri_serach=(ImageButton) view.findViewById(R.id.bt_seri_serach);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_more);
		newfragment = new NewestFragment();
		hotfragment = new HottestFragment();
		gradefragment = new GradeFragment();
		// The child manager, not getFragmentManager(), holds the tabs, so they belong to this
		// fragment and come back with its state.
		fragmentManager=getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// After a state restore the child manager still holds the earlier tabs: they are used again.
		newfragment = Config.restored(fragmentManager, transaction, newfragment, true);
		hotfragment = Config.restored(fragmentManager, transaction, hotfragment, false);
		gradefragment = Config.restored(fragmentManager, transaction, gradefragment, false);
		// The check keeps a restored, already attached newest tab from being added a second time.
		if (!newfragment.isAdded()) transaction.add(R.id.liner_seri, newfragment);
		transaction.commit();
		// The newest tab is the outgoing side of the first switch.
		currentFrag = newfragment;
		radioGroup.setOnCheckedChangeListener(this);
		bt_seri_back.setOnClickListener(this);
		bt_seri_serach.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// switchContent needs the outgoing fragment, so currentFrag is reassigned only after each
		// call. Any other id leaves it unchanged.
		switch (checkedId) {
		case R.id.rb_newseri:
			Config.switchContent(currentFrag, newfragment, fragmentManager,R.id.liner_seri);
			currentFrag = newfragment;
			break;
		case R.id.rb_host:
			Config.switchContent(currentFrag, hotfragment, fragmentManager,R.id.liner_seri);
			currentFrag = hotfragment;
			break;
		case R.id.rb_grade:
			Config.switchContent(currentFrag, gradefragment, fragmentManager,R.id.liner_seri);
			currentFrag = gradefragment;
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_seri_back:
			Config.mFinish();
			break;
		case R.id.bt_seri_serach:
			// The search screen goes through the outer fragment manager, not the child manager
			// that holds the tabs.
			Config.reFragment(getFragmentManager(),new SearchFragment(), MoreSerializeFragment.this);
			break;			
		default:
			break;
		}
		
	}
}
