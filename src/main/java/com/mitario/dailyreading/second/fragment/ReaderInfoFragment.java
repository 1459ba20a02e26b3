/*
 * Shows another reader's profile, named by the Id argument, and lets a logged-in reader follow or
 * unfollow that reader. The view is inflated and filled once. A loading animation hides the
 * content until the user detail request answers, while the reader's group list loads into the grid
 * in parallel. Buttons go back, to search, to the message board or to sending a message, each
 * through Config.reFragment.
 */
package com.mitario.dailyreading.second.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.GroupReaderInfoAdapter;
import com.mitario.dailyreading.bookdetil.SendToReaderMsgFragment;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoReaderGroup;
import com.mitario.dailyreading.net.InfoUserDetail;
import com.mitario.dailyreading.net.NetAttentionReader;
import com.mitario.dailyreading.net.NetCareReader;
import com.mitario.dailyreading.net.NetDailyUserInfoDetail;
import com.mitario.dailyreading.net.NetReaderGroupList;
import com.mitario.dailyreading.util.CircleImageView;
import com.mitario.dailyreading.util.MyGridView;

import java.util.List;

public class ReaderInfoFragment extends Fragment implements OnClickListener {

	// 返回键
	@ViewInject(R.id.bt_mineinfo_back)
	ImageButton bt_mineinfo_back;
	// 搜索
	@ViewInject(R.id.bt_mineinfo_serch)
	ImageButton bt_mineinfo_serch;

	@ViewInject(R.id.mine_index_img_loading)
	ImageView img_loading;
	// 关注
	@ViewInject(R.id.bt_attention)
	Button bt_attention;
	// 识读人的头像
	@ViewInject(R.id.user_info_image_icon_mine)
	CircleImageView img_user_icon;

	@ViewInject(R.id.mine_index_rl_comments)
	RelativeLayout relativeLayout;

	@ViewInject(R.id.bt_send_msg)
	Button bt_send_msg;

	String id;
	@ViewInject(R.id.user_info_tv_title)
	TextView tv_title;

	// 识读人的nick
	@ViewInject(R.id.user_info_tv_nickname)
	TextView tv_nick;
	@ViewInject(R.id.user_info_tv_apm)
	TextView tv_username;
	// 识读人的性别
	@ViewInject(R.id.user_info_img_sex_icon)
	ImageView img_user_sex;
	@ViewInject(R.id.user_info_tv_sex)
	Button bt_user_info_tv_sex;
	@ViewInject(R.id.user_info_image_user_icon)
	TextView tv_userid;

	String userId;
	View view;
	Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView reads the Id string from these arguments, so the fragment must be created
		// with arguments set.
		bundle = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in the field, so returning to this fragment reuses it and does
		// not repeat initView or the network requests.
		if (view == null) {
			view = inflater.inflate(R.layout.mine_index_info, null);
			ViewUtils.inject(this, view);
			userId = bundle.getString("Id");
			// 获取本识读人的id；
			id = Config.getId(getActivity());
			// Following needs the viewer's own id; without it the attention button only shows a
			// toast.
			isLogin = id != null;
			initView();
		}

		return view;
	}

	AnimationDrawable anim;
	@ViewInject(R.id.user_info_grid)
	MyGridView reader_info_grid;
	GroupReaderInfoAdapter adpter;

	boolean isLogin;

	private void initView() {
		img_loading.setImageResource(R.anim.load);
		anim = (AnimationDrawable) img_loading.getDrawable();
		adpter = new GroupReaderInfoAdapter(getActivity());
		reader_info_grid.setAdapter(adpter);
		bt_user_info_tv_sex.setOnClickListener(this);
		bt_mineinfo_back.setOnClickListener(this);
		bt_mineinfo_serch.setOnClickListener(this);
		// 关注
		bt_attention.setOnClickListener(this);
		bt_send_msg.setOnClickListener(this);
		// getCareState always answers false, so the button starts in the not-following state for
		// every profile.
		isCare = getCareState();
		startAnim();
		addData();
	}

	boolean isCare;

	public boolean getCareState() {
		return false;
	}

	/**
	 * stopAnim and startAnim swap the loading image and the content layout. Only the detail
	 * request calls stopAnim, on success and on failure; the group list does not.
	 */
	private void stopAnim() {
		anim.stop();
		img_loading.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.VISIBLE);
	}

	private void startAnim() {
		anim.start();
		img_loading.setVisibility(View.VISIBLE);
		relativeLayout.setVisibility(View.GONE);
	}

	private void addData() {

		// 添加识读人的信息
		new NetDailyUserInfoDetail(userId, new NetDailyUserInfoDetail.SuccessCallBack() {
			@Override
			public void onSuccess(String msg, final InfoUserDetail userInfo) {
				stopAnim();
				tv_nick.setText(userInfo.getRolename());
				// The send-message button needs name, which stays null until this callback runs.
				name = userInfo.getUsername();
				tv_title.setText(userInfo.getUsername());
				tv_userid.setText(userInfo.getUserid());
				tv_username.setText(userInfo.getUsername());
				Glide.with(getActivity()).load(userInfo.getFace()).centerCrop()
						.placeholder(R.drawable.userpicture_default).crossFade().into(img_user_icon);

				// Sex code "1" shows the male icon, "0" clears the icon, and any other value shows
				// the female icon.
				if (userInfo.getSex().equals("1")) {
					img_user_sex.setImageResource(R.drawable.male);
				} else if (userInfo.getSex().equals("0")) {
					img_user_sex.setImageBitmap(null);
				} else {
					img_user_sex.setImageResource(R.drawable.female);
				}

			}
		}, new NetDailyUserInfoDetail.FailCallBack() {
			@Override
			public void onFail(String msg) {
				stopAnim();
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});

		new NetReaderGroupList(userId, new NetReaderGroupList.SuccessCallback() {
			@Override
			public void onSuccess(String msg, List<InfoReaderGroup> read) {
				// A null or empty group list leaves the grid as it is, and failures are ignored.
				if (read == null || read.size() == 0) {
					return;
				}
				adpter.addAll(read);

			}
		}, new NetReaderGroupList.FailCallback() {
			@Override
			public void onFail(String msg) {
			}
		});
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.bt_mineinfo_back:
			Config.mFinish();
			break;
		case R.id.bt_mineinfo_serch:
			// 跳转到搜索页
			Config.reFragment(getFragmentManager(), new SearchFragment(), this);
			break;
		// The button bound to user_info_tv_sex opens the message board for this profile.
		case R.id.user_info_tv_sex:
			// 跳转到留言版
			Config.reFragment(getFragmentManager(), new MassageBoardFragment(), this, userId);
			break;
		case R.id.bt_send_msg:
			Config.reFragment(getFragmentManager(), new SendToReaderMsgFragment(), this, userId, name);
			break;
		case R.id.bt_attention:

			// isCare flips as soon as a request is started, not in its callbacks, so each tap
			// sends the opposite request. For example, starting at false, the taps alternate add,
			// cancel, add.
			if (!isLogin) {
				Toast.makeText(getActivity(), "请先登录...", Toast.LENGTH_SHORT).show();
			} else {
				if (!isCare) {
					addCareReader();
					bt_attention.setText("取消关注");
				} else {
					cancleAttentionReader();
					bt_attention.setText("加关注");
				}
				isCare = !isCare;
			}
			break;
		}
	}

	String name;

	/**
	 * 添加关注的识读人
	 */
	private void addCareReader() {
		// Sends the viewer id and the profile's userId, and shows the server message on both
		// success and failure.
		new NetCareReader(id, userId, new NetCareReader.SuccessCallBack() {
			@Override
			public void onSuccess(String msg) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}, new NetCareReader.FailCallBack() {
			@Override
			public void onFail(String msg) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 取消关注的识读人
	 */
	private void cancleAttentionReader() {
		new NetAttentionReader(id, userId, new NetAttentionReader.SuccessCallBack() {
			@Override
			public void onSuccess(String msg) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}, new NetAttentionReader.FailCallBack() {
			@Override
			public void onFail(String msg) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
