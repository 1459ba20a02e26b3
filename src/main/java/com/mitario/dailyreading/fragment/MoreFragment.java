/*
 * Hosts the settings-style buttons: search, download, about, feedback, version check and exit.
 * Every click is first handed to the host activity when it implements DailyBtClickListener, and
 * then some buttons also open an activity here, start an update check or ask before exiting. The
 * version button opens a progress dialog and starts the check; the listener set in onCreateView
 * reports the result and closes that dialog.
 */
package com.mitario.dailyreading.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.activity.AboutAppActivity;
import com.mitario.dailyreading.activity.AdviceActivity;
import com.mitario.dailyreading.activity.DefaultPathActivity;
import com.mitario.dailyreading.bean.DailyBtClickListener;

public class MoreFragment extends Fragment implements View.OnClickListener {

	/**************************************************
	 * 定义id及其他变量
	 **************************************************/
	// 版本更新
	@ViewInject(R.id.bt_more_banben)
	private Button bt_banben;
	// 关于
	@ViewInject(R.id.bt_more_guanyu)
	private Button bt_guanyu;
	// 意见反馈
	@ViewInject(R.id.bt_more_advice)
	private Button bt_advice;
	// 本地搜索
	@ViewInject(R.id.bt_more_search)
	private Button bt_serch;
	// 离线下载
	@ViewInject(R.id.bt_more_download)
	private Button bt_download;
	// 退出
	@ViewInject(R.id.bt_more_exit)
	private Button bt_exit;
	// 定义变量

	private Intent intent;
	private PackageInfo packInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_fragment, null);
		ViewUtils.inject(this, view);
		initView(view);
		// Registered on each view creation, before the version button can start a check. Each
		// handled status shows the action in its case comment; any other value only closes the
		// dialog.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(getActivity(),
							updateInfo);
					break;
				case 1: // has no update
					AbToastUtil.showToast(getActivity(), "没有更新");
					break;
				case 2: // none wifi
					AbToastUtil.showToast(getActivity(), "没有wifi连接， 只在wifi下更新");
					break;
				case 3: // time out
					AbToastUtil.showToast(getActivity(), "超时");
					break;
				}
				// Runs after every status, handled or not, so the progress dialog opened by the
				// version button does not stay on screen.
				AbDialogUtil.removeDialog(getActivity());
			}
		});
		return view;
	}

	private void initView(View view) {

		bt_serch.setOnClickListener(this);
		bt_download.setOnClickListener(this);
		bt_guanyu.setOnClickListener(this);
		bt_advice.setOnClickListener(this);
		bt_exit.setOnClickListener(this);
		bt_banben.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The forward happens before the switch, so the host activity sees every button, including
		// those this fragment also handles itself.
		if (getActivity() instanceof DailyBtClickListener) {
			((DailyBtClickListener) getActivity()).onBtClick(v);
		}
		switch (v.getId()) {
		// 离线下载
		case R.id.bt_more_download:
			intent = new Intent(getActivity(), DefaultPathActivity.class);
			startActivity(intent);
			break;
		// 意见反馈
		case R.id.bt_more_advice:
			intent = new Intent(getActivity(), AdviceActivity.class);
			startActivity(intent);
			break;
		// 版本更新
		case R.id.bt_more_banben:
			// The dialog stays up until the update listener calls removeDialog.
			AbDialogUtil.showProgressDialog(getActivity(), 0, "检测新版本...");
			UmengUpdateAgent.update(getActivity());
			break;
		// 关于
		case R.id.bt_more_guanyu:
			intent = new Intent(getActivity(), AboutAppActivity.class);
			startActivity(intent);
			break;
		// 退出
		case R.id.bt_more_exit:
			showMessageDialog();
			break;
		default:
			break;
		}
	}

	public void showMessageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("是否退出程序");
		builder.setTitle("提示");
		// The empty handler means the dialog simply closes and nothing else happens.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Finishes the host activity, not just this fragment.
				getActivity().finish();
			}
		});
		builder.create().show();
	}

}
