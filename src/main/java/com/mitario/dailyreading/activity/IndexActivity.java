package com.mitario.dailyreading.activity;

import java.util.ArrayList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ab.activity.AbActivity;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.bookdetil.OmnibusDetilFragment;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.fragment.ApplyFragment;
import com.mitario.dailyreading.fragment.IndexFragment;
import com.mitario.dailyreading.fragment.RecomOmnibuFragment;
import com.mitario.dailyreading.fragment.RecomOmnibuNewFragment;
import com.mitario.dailyreading.fragment.RecommBookFragment;
import com.mitario.dailyreading.fragment.RecommFragment;
import com.mitario.dailyreading.net.InfoKind;
import com.mitario.dailyreading.net.InfoTestVoiceList;
import com.mitario.dailyreading.second.fragment.DownloadFragment;
import com.mitario.dailyreading.second.fragment.LocaBookOptionFragment;
import com.mitario.dailyreading.second.fragment.MineInfoFragment;
import com.mitario.dailyreading.second.fragment.MineOmnListMoreFragment;
import com.mitario.dailyreading.second.fragment.MineVoiceBookMoreListFragment;
import com.mitario.dailyreading.second.fragment.MoreSerializeFragment;
import com.mitario.dailyreading.second.fragment.PublicVoiceBookFragment;
import com.mitario.dailyreading.second.fragment.ReaderInfoFragment;
import com.mitario.dailyreading.second.fragment.ReaderNewFragment;
import com.mitario.dailyreading.second.fragment.ReaderVoiceSortFragment;
import com.mitario.dailyreading.second.fragment.RecordFileFragment;
import com.mitario.dailyreading.second.fragment.SearchFragment;
import com.mitario.dailyreading.second.fragment.SortDetailFragment;
import com.mitario.dailyreading.second.fragment.VioceTestFragment;
import com.mitario.dailyreading.second.fragment.VoiceBookDetilFragment;
import com.mitario.dailyreading.second.fragment.VoiceTallFragment;
import com.mitario.dailyreading.util.Tools;

/**
 * 主界面：liner_index 中放 IndexFragment，各页面的点击经 DailyBtClickListener 在这里打开对应的页面
 */
public class IndexActivity extends AbActivity implements DailyBtClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.index_layout);
		Tools.setStatusBarTintResource(this, Tools.getValueOfColorAttrResourceId(this, R.attr.colorPrimary));
		getSupportFragmentManager().beginTransaction().add(R.id.liner_index, new IndexFragment()).commit();
	}

	/**
	 * liner_index 中当前显示的页面
	 */
	private Fragment current() {
		Fragment shown = null;
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isVisible() && fragment.getId() == R.id.liner_index) {
				shown = fragment;
			}
		}
		return shown;
	}

	private void open(Fragment aim) {
		Config.reFragment(getSupportFragmentManager(), aim, current());
	}

	private void open(Fragment aim, String info) {
		Config.reFragment(getSupportFragmentManager(), aim, current(), info);
	}

	@Override
	public void onBtClick(View view) {
		switch (view.getId()) {
		case R.id.recomm_more:// 更多推荐有声书
			open(new RecommBookFragment());
			break;
		case R.id.bt_reader_more:// 更多推荐读者
			open(new ReaderNewFragment(), "recomm");
			break;
		case R.id.recomm_pass_reader:// 更多新晋读者
			open(new ReaderNewFragment(), "news");
			break;
		case R.id.recomm_voice_more:// 更多有声书
			open(new MoreSerializeFragment());
			break;
		case R.id.test_voice:// 测评大厅
			open(new VioceTestFragment());
			break;
		case R.id.omnibu_more:// 更多推荐悦读单
			open(new RecomOmnibuFragment());
			break;
		case R.id.newomnibu_more:// 更多最新悦读单
			open(new RecomOmnibuNewFragment(), "最新悦读单");
			break;
		case R.id.bt_loca:// 本地有声书库
			open(new LocaBookOptionFragment());
			break;
		case R.id.bt_download:// 离线下载
			open(new DownloadFragment());
			break;
		case R.id.bt_record:// 录制有声书
			open(new RecordFileFragment());
			break;
		case R.id.bt_public:// 发布有声书
			open(new PublicVoiceBookFragment());
			break;
		case R.id.bt_recomment:// 推介有声书
			open(new RecommFragment());
			break;
		case R.id.bt_apply:// 申请成为读者
			open(new ApplyFragment());
			break;
		case R.id.bt_mine_info:// 我的资料
			open(new MineInfoFragment(), Config.getId(this));
			break;
		case R.id.index_voice_recomm_more:// 我的有声书更多
			open(new MineVoiceBookMoreListFragment());
			break;
		case R.id.index_star_recomm_more:// 我的悦读单更多
			open(new MineOmnListMoreFragment());
			break;
		case R.id.bt_more_search:// 搜索
			open(new SearchFragment());
			break;
		}
	}

	@Override
	public void onBtClick(View view, String surface, String bookId) {
		open(new VoiceBookDetilFragment(), surface);
	}

	@Override
	public void onBtClick(View view, String surface) {
		// 读者头像打开读者主页，其余打开有声书详情
		open(view.getId() == R.id.reader_book_icon ? new ReaderInfoFragment() : new VoiceBookDetilFragment(), surface);
	}

	@Override
	public void onBtClick(View view, String surface, String bookId, String bookName, String imgUrl,
			String is_wtks, String bs_wtks, String is_wenda, String is_kaoshi) {
		Config.reFragmentToVoive(getSupportFragmentManager(), new OmnibusDetilFragment(), current(), surface,
				bookId, bookName, imgUrl, is_wtks, bs_wtks, is_wenda, is_kaoshi);
	}

	@Override
	public void onBtClick(View view, InfoTestVoiceList infoTestVoiceList) {
		Config.reFragment(getSupportFragmentManager(), new VoiceTallFragment(), current(), infoTestVoiceList);
	}

	@Override
	public void onBtClick(String str, ArrayList<InfoKind> infoKindArrayList) {
		Config.reFragment(getSupportFragmentManager(), new ReaderVoiceSortFragment(), current(), str,
				infoKindArrayList);
	}

	@Override
	public void onBtClick(InfoKind infoKind) {
		Config.reFragment(getSupportFragmentManager(), new SortDetailFragment(), current(), infoKind);
	}
}
