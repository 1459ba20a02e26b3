/*
 * Shows one category's books in three child tabs (new, hot and grade) and switches between them
 * with a RadioGroup. The arguments are read in onCreate. The view is inflated once and kept in the
 * view field, so later onCreateView calls return it without injecting or initialising again.
 * initView builds the three children, passes each to Config.restored, adds the new tab if it is
 * not yet added, and reads the category from the "infoKind" parcelable for the title and itemIid.
 * onCheckedChanged hands the current and target tabs to Config.switchContent and records the shown
 * one in currentFrag.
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
import com.mitario.dailyreading.bookdetil.BookChildKindGradFragment;
import com.mitario.dailyreading.bookdetil.BookChildKindHotFragment;
import com.mitario.dailyreading.bookdetil.BookChildKindNewFragment;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoKind;

public class SortDetailFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.sort_detail_rg_sort_more) RadioGroup group;
	@ViewInject(R.id.bt_sort_detail_back) ImageButton bt_sort_back;
	@ViewInject(R.id.bt_sort_detail_search) ImageButton bt_sort_serch;
	@ViewInject(R.id.sort_detail_title) TextView sort_detail_title;
	/**
	 * The tab passed to Config.switchContent as the one being left; each switch updates it.
	 */
	private Fragment currentFrag;
	Bundle bundle;
	private InfoKind info;
	private FragmentManager fragmentManager;
	private BookChildKindNewFragment bookNewFragment;
	private BookChildKindHotFragment bookHotFragment;
	private BookChildKindGradFragment bookGradFragment;

	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry an InfoKind under "infoKind", which initView reads.
		bundle = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because the view is kept, listeners and child fragments are set up only once per
		// fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.sort_detail_layout, null);
			ViewUtils.inject(this, view);
			initView();
		}
		return view;
	}

	private void initView() {
		bt_sort_back.setOnClickListener(this);
		bt_sort_serch.setOnClickListener(this);
		bookNewFragment = new BookChildKindNewFragment();
		bookHotFragment = new BookChildKindHotFragment();
		bookGradFragment = new BookChildKindGradFragment();
		fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// After a state restore the child manager still holds the earlier tabs: they are used again.
		bookNewFragment = Config.restored(fragmentManager, transaction, bookNewFragment, true);
		bookHotFragment = Config.restored(fragmentManager, transaction, bookHotFragment, false);
		bookGradFragment = Config.restored(fragmentManager, transaction, bookGradFragment, false);
		// Adding only when not yet added keeps a restored tab from being added a second time.
		if (!bookNewFragment.isAdded()) transaction.add(R.id.sort_detail_sort_detil_linear, bookNewFragment);
		transaction.commit();
		currentFrag = bookNewFragment;
		// The title and itemIid both come from this parcelable, so a missing entry stops initView
		// here.
		info = bundle.getParcelable("infoKind");
		sort_detail_title.setText(info.getItem_name());
		group.setOnCheckedChangeListener(this);
		itemIid = info.getId_item();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sort_detail_back:
			Config.mFinish();
			break;
		case R.id.bt_sort_detail_search:
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);
			break;

		default:
			break;
		}
	}

	private String itemIid;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id not listed here leaves the shown tab and currentFrag unchanged.
		switch (checkedId) {
		case R.id.sort_detail_rb_sort_new:
			Config.switchContent(currentFrag, bookNewFragment, fragmentManager,
					R.id.sort_detail_sort_detil_linear);
			currentFrag = bookNewFragment;
			break;

		case R.id.sort_detail_rb_sort_hot:
			Config.switchContent(currentFrag, bookHotFragment, fragmentManager,
					R.id.sort_detail_sort_detil_linear);
			currentFrag = bookHotFragment;
			break;

		case R.id.sort_detail_rb_sort_grade:
			Config.switchContent(currentFrag, bookGradFragment, fragmentManager,
					R.id.sort_detail_sort_detil_linear);
			currentFrag = bookGradFragment;
			break;

		default:
			break;
		}
	}

	/**
	 * Holds the category id read from the arguments, unless setItemIid replaces it.
	 */
	public String getItemIid() {
		return itemIid;
	}

	public void setItemIid(String itemIid) {
		this.itemIid = itemIid;
	}

}
