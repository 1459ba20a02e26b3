/*
 * Hosts four child tab fragments switched by a radio group, plus an avatar button that opens the
 * user's info when logged in or the login screen otherwise. Tabs are created once, matched against
 * children kept after a restore, and the daily tab is shown first; onCheckedChanged swaps tabs
 * through Config.switchContent and keeps the visible one in mFragment. Login means Config.getId
 * returns non-null, and the avatar URL is cached in the "mineInfo" preferences, fetched from the
 * network when missing. A broadcast receiver registered with the activity clears the stored user
 * data and is unregistered in onDestroy.
 */
package com.mitario.dailyreading.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.activity.LoginActivity;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoUserDetail;
import com.mitario.dailyreading.net.NetDailyUserInfoDetail;
import com.mitario.dailyreading.second.fragment.MineInfoFragment;
import com.mitario.dailyreading.util.CircleImageView;

public class IndexFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	@ViewInject(R.id.radio_index)
	private RadioGroup radio_index;
	@ViewInject(R.id.bt_more)
	RadioButton bt_more;
	@ViewInject(R.id.bt_daily)
	RadioButton bt_daily;
	@ViewInject(R.id.bt_bbs)
	RadioButton bt_bbs;
	@ViewInject(R.id.bt_mine)
	RadioButton bt_mine;
	@ViewInject(R.id.bt_mine_icon)
	private CircleImageView bt_mine_icon;

	/**
	 * The four tab fragments live for the whole life of this fragment and are swapped, not
	 * recreated.
	 */
	private BBCFragment bbcFragment;
	private DailyFragment dailyFragment;
	private MineFragment mineFragment;
	private MoreFragment moreFragment;

	private FragmentManager fragmentManager;
	/**
	 * The tab now shown; switchContent receives it as the one to leave.
	 */
	private Fragment mFragment;

	private View view;
	private String id;
	private boolean isLogin;
	private boolean isStateChanged;
	Bundle bundle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is cached so injection, receiver registration and tab setup happen once per
		// instance.
		if (view == null) {
			view = inflater.inflate(R.layout.index_read_fragment, null);
			ViewUtils.inject(this, view);
			initBroad();
			initView();
		}
		return view;

	}

	private void initView() {
		radio_index.setOnCheckedChangeListener(this);
		bt_mine_icon.setOnClickListener(this);
		dailyFragment = new DailyFragment();
		bbcFragment = new BBCFragment();
		mineFragment = new MineFragment();
		moreFragment = new MoreFragment();

		fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// After a state restore the child manager still holds the earlier tabs: they are used again.
		dailyFragment = Config.restored(fragmentManager, transaction, dailyFragment, true);
		bbcFragment = Config.restored(fragmentManager, transaction, bbcFragment, false);
		mineFragment = Config.restored(fragmentManager, transaction, mineFragment, false);
		moreFragment = Config.restored(fragmentManager, transaction, moreFragment, false);

		// Only the daily tab is added in this transaction, and only if the restore step did not
		// already add it.
		if (!dailyFragment.isAdded()) transaction.add(R.id.liner_index_read, dailyFragment);
		transaction.commit();
		mFragment = dailyFragment;

		id = Config.getId(getActivity());
		String face = getActivity().getSharedPreferences("mineInfo",
				Context.MODE_PRIVATE).getString("ImageUrl", null);
		isLogin = id == null ? false : true;

		// The network fetch runs only when logged in with no cached URL; every other case goes
		// straight to Glide with the wode placeholder.
		if (face == null && isLogin) {
			loadUserInfo();
		} else {

			Glide.with(this).load(face).placeholder(R.drawable.wode)
					.centerCrop().into(bt_mine_icon);
		}
	}

	@Override
	public void onResume() {
		id = Config.getId(getActivity());
		// True only when login state flipped since the last check, e.g. isLogin false and an id
		// now present gives true and loads the avatar.
		isStateChanged = isLogin != (id != null);
		if (isStateChanged) {
			isLogin = id == null ? false : true;
			if (isLogin) {
				String face = getActivity().getSharedPreferences("mineInfo",
						Context.MODE_PRIVATE).getString("ImageUrl", null);
				if (face == null) {
					loadUserInfo();
				} else {

					Glide.with(this).load(face).placeholder(R.drawable.wode)
							.centerCrop().into(bt_mine_icon);
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch must update mFragment after switching, or the next switch hides the wrong
		// tab.
		switch (checkedId) {
		case R.id.bt_daily:
			Config.switchContent(mFragment, dailyFragment, fragmentManager,
					R.id.liner_index_read);
			mFragment = dailyFragment;
			break;
		case R.id.bt_bbs:
			Config.switchContent(mFragment, bbcFragment, fragmentManager,
					R.id.liner_index_read);
			mFragment = bbcFragment;
			break;
		case R.id.bt_mine:
			Config.switchContent(mFragment, mineFragment, fragmentManager,
					R.id.liner_index_read);
			mFragment = mineFragment;
			break;
		case R.id.bt_more:
			Config.switchContent(mFragment, moreFragment, fragmentManager,
					R.id.liner_index_read);
			mFragment = moreFragment;
			break;
		}

	}

	/*
	 * 加载用户信息和头像图标
	 */
	public void loadUserInfo() {
		new NetDailyUserInfoDetail(id,
				new NetDailyUserInfoDetail.SuccessCallBack() {
					@Override
					public void onSuccess(String msg, InfoUserDetail user) {
						SharedPreferences preferences = getActivity()
								.getSharedPreferences("mineInfo",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						// Each value is committed on its own, so face, name and sex are written
						// one after another.
						editor.putString("ImageUrl", user.getFace()).commit();
						editor.putString("Username", user.getUsername())
								.commit();
						editor.putString("Sex", user.getSex()).commit();
						Glide.with(IndexFragment.this)
								.load(user.getFace())
								.placeholder(R.drawable.wode).centerCrop()
								.into(bt_mine_icon);
					}
				}, new NetDailyUserInfoDetail.FailCallBack() {
					@Override
					public void onFail(String msg) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// id is refreshed in initView and onResume and set to null by the clearing broadcast.
		if (id != null) {
			Config.reFragment(getFragmentManager(), new MineInfoFragment(),
					this, id);
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}

	}

	/*
	 * 注册清除用户信息广播
	 */
	private void initBroad() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mitario.dailyreading.cler.num");
		getActivity().registerReceiver(mBroadcast, intentFilter);
	}

	BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both preference files are cleared and the icon reset, but isLogin is left as is, so
			// the next onResume sees the change and records the logout.
			if (intent.getAction().equals("com.mitario.dailyreading.cler.num")) {
				SharedPreferences sprf = getActivity().getSharedPreferences(
						"MineId", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sprf.edit();
				editor.clear().commit();

				SharedPreferences minesp = getActivity()
						.getSharedPreferences("mineInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor minedit = minesp.edit();
				minedit.clear().commit();
				bt_mine_icon.setImageResource(R.drawable.wode);
				id = null;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in initBroad.
		getActivity().unregisterReceiver(mBroadcast);
	}
}
