/*
 * Hosts three book-recommendation fragments in the container R.id.linear_recom and switches
 * between them from a radio group, starting with newfragment. onCreateView inflates and wires the
 * layout only on its first call, then returns the same cached view, so initView and the child
 * transaction run once per instance. currentFrag links initView to onCheckedChanged: each switch
 * goes from it to the chosen fragment, then stores that fragment. The back and search buttons hand
 * off to Config; the pager listener is registered but its callbacks do nothing.
 */
package com.mitario.dailyreading.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.second.fragment.RecomBookGardFragment;
import com.mitario.dailyreading.second.fragment.RecomBookHotFragment;
import com.mitario.dailyreading.second.fragment.RecomBookNewFragment;
import com.mitario.dailyreading.second.fragment.SearchFragment;

import java.util.List;

/**
 * 推荐书籍
 */
public class RecommBookFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	// fragment
	private RecomBookNewFragment newfragment;
	private RecomBookHotFragment hotfragment;
	private RecomBookGardFragment gardfragment;
	// view temp
	View view;
	// viewpager
	@ViewInject(R.id.recom_viewpage)
	ViewPager viewPager;
	private List<Fragment> fragList;
	// RadioGroup
	@ViewInject(R.id.rg_recomm_book)
	RadioGroup radioGroup;

	@ViewInject(R.id.bt_rebook_back)
	ImageButton bt_rebook_back; // 返回按钮
	@ViewInject(R.id.bt_rebook_serch)
	ImageButton bt_rebook_serch; // 搜索按钮

	// 管理fragment
	FragmentManager fragmentManager;
	Fragment currentFrag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later call, such as when the fragment comes back from the back stack, the stored
		// view is returned without inflating or injecting again.
		if (view == null) {
			view = inflater.inflate(R.layout.recomen_book_layout, null);
			ViewUtils.inject(this, view);
			initView();
		}
		return view;
	}

	private void initView() {
		fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		newfragment = new RecomBookNewFragment();
		hotfragment = new RecomBookHotFragment();
		gardfragment = new RecomBookGardFragment();
		// After a state restore the child manager still holds the earlier tabs: they are used again.
		newfragment = Config.restored(fragmentManager, transaction, newfragment, true);
		hotfragment = Config.restored(fragmentManager, transaction, hotfragment, false);
		gardfragment = Config.restored(fragmentManager, transaction, gardfragment, false);
		// Only the first tab is added here, and only if it is not already attached, since adding
		// an added fragment throws.
		if (!newfragment.isAdded()) transaction.add(R.id.linear_recom, newfragment);
		transaction.commit();
		currentFrag = newfragment;
		radioGroup.setOnCheckedChangeListener(this);
		bt_rebook_back.setOnClickListener(this);
		bt_rebook_serch.setOnClickListener(this);
		// 滑动viewPager监听
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_rebook_back:
			Config.mFinish();
			break;
		case R.id.bt_rebook_serch:
			// getFragmentManager is the manager holding this fragment, so the search screen is
			// handled outside the child tabs.
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id other than these three leaves the shown fragment and currentFrag unchanged.
		switch (checkedId) {
		case R.id.rb_recom_new:
			Config.switchContent(currentFrag, newfragment, fragmentManager,
					R.id.linear_recom);
			currentFrag = newfragment;

			break;
		case R.id.rb_recom_host:
			Config.switchContent(currentFrag, hotfragment, fragmentManager,
					R.id.linear_recom);
			currentFrag = hotfragment;
			break;
		case R.id.rb_recom_grade:
			Config.switchContent(currentFrag, gardfragment, fragmentManager,
					R.id.linear_recom);
			currentFrag = gardfragment;
			break;
		}

	}

	/**
	 * Swiping the pager changes neither currentFrag nor the checked radio button, because these
	 * three callbacks are empty.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
