/*
 * Hosts the main page in liner_index and routes clicks from the page fragments to new pages, each
 * opened in place of the page now shown. It also drives a bottom player bar. Play requests build
 * an InfoMusic list and send it to PlayerService through startService intents, while a broadcast
 * receiver keeps the bar's name, cover, time and play label in step with the service. The list,
 * position and progress are saved to the database in onStop and read back in onCreate. isStart
 * stays false until the list has been handed to the service again, so the first command after a
 * restart reloads it.
 */
package com.mitario.dailyreading.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.VoiceListDialogAdapter;
import com.mitario.dailyreading.bean.DailyBtClickListener;
import com.mitario.dailyreading.bean.ReadBtnClickListener;
import com.mitario.dailyreading.bookdetil.OmnibusDetilFragment;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;
import com.mitario.dailyreading.fragment.ApplyFragment;
import com.mitario.dailyreading.fragment.IndexFragment;
import com.mitario.dailyreading.fragment.RecomOmnibuFragment;
import com.mitario.dailyreading.fragment.RecomOmnibuNewFragment;
import com.mitario.dailyreading.fragment.RecommBookFragment;
import com.mitario.dailyreading.fragment.RecommFragment;
import com.mitario.dailyreading.net.InfoDetailContents;
import com.mitario.dailyreading.net.InfoFile;
import com.mitario.dailyreading.net.InfoKind;
import com.mitario.dailyreading.net.InfoMusic;
import com.mitario.dailyreading.net.InfoTestVoiceList;
import com.mitario.dailyreading.net.NetBookDetailContents;
import com.mitario.dailyreading.net.NetOminbusDetails;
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
import com.mitario.dailyreading.service.PlayerService;
import com.mitario.dailyreading.util.Tools;

/**
 * 主界面：liner_index 中放 IndexFragment，各页面的点击经 DailyBtClickListener 在这里打开对应的页面
 * 底部播放条：经 ReadBtnClickListener 生成播放列表交给 PlayerService，并跟随它的广播
 */
public class IndexActivity extends AbActivity implements DailyBtClickListener, ReadBtnClickListener {
	/**
	 * The view fields are set by ViewUtils.inject in onCreate and are null before that.
	 */
	@ViewInject(R.id.author_image)
	private ImageView author_image;// 封面
	@ViewInject(R.id.book_seekbar)
	private SeekBar book_seekbar;// 播放进度
	@ViewInject(R.id.book_name_tv)
	private TextView book_name_tv;// 音频名称
	@ViewInject(R.id.tv_bar_time)
	private TextView tv_bar_time;// 播放时间
	@ViewInject(R.id.index_image_btn_play)
	private Button index_image_btn_play;// 播放/暂停
	/**
	 * setList replaces this list rather than editing it, and the dialog adapter is rebuilt around
	 * each new list.
	 */
	private ArrayList<InfoMusic> musicList = new ArrayList<InfoMusic>();// 播放列表
	/**
	 * position indexes musicList, and Config.toTime formats duration and currentTime in the units
	 * the service broadcasts.
	 */
	private int position, duration, currentTime;// 当前序号、时长、播放位置
	private boolean isPlay;// 是否正在播放
	/**
	 * While this is false, sendOp hands the whole list to the service before it sends any command.
	 */
	private boolean isStart;// 播放服务中是否已有这个列表（重启后没有）
	private VoiceListDialogAdapter adapter;
	/**
	 * Holds the last list dialog shown, so that a row click can dismiss it.
	 */
	private AlertDialog dialog;
	private DBOperator dbOperator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.index_layout);
		Tools.setStatusBarTintResource(this, Tools.getValueOfColorAttrResourceId(this, R.attr.colorPrimary));
		getSupportFragmentManager().beginTransaction().add(R.id.liner_index, new IndexFragment()).commit();
		// Injection must run before initPlayer, which uses the seek bar and, when a saved list
		// exists, the name, cover and time views.
		ViewUtils.inject(this);
		initPlayer();
	}

	/**
	 * liner_index 中当前显示的页面
	 */
	private Fragment current() {
		Fragment shown = null;
		// Keeps the last visible fragment in liner_index, or null when none is visible.
		// getFragments can hold null slots, hence the null check.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isVisible() && fragment.getId() == R.id.liner_index) {
				shown = fragment;
			}
		}
		return shown;
	}

	/**
	 * Both overloads pass the page now shown to Config.reFragment together with the new page; the
	 * second also passes a string argument.
	 */
	private void open(Fragment aim) {
		Config.reFragment(getSupportFragmentManager(), aim, current());
	}

	private void open(Fragment aim, String info) {
		Config.reFragment(getSupportFragmentManager(), aim, current(), info);
	}

	@Override
	public void onBtClick(View view) {
		// Ids not listed here fall through and do nothing. ReaderNewFragment is opened with either
		// "recomm" or "news" depending on the button.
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
			// The info page gets the current user's id from Config.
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
	public void onBtClick(View view, String id, String mark) {
		// mark is not read, so the book id alone opens the detail page.
		open(new VoiceBookDetilFragment(), id);
	}

	@Override
	public void onBtClick(View view, String id) {
		// 读者头像打开读者主页，其余打开有声书详情
		open(view.getId() == R.id.reader_book_icon ? new ReaderInfoFragment() : new VoiceBookDetilFragment(), id);
	}

	@Override
	public void onBtClick(View view, String bookId, String username, String mark, String data,
			String fb_data, String bookinfo, String face, String bookname) {
		// The omnibus fields go unchanged to Config.reFragmentToVoive for the detail page.
		Config.reFragmentToVoive(getSupportFragmentManager(), new OmnibusDetilFragment(), current(), bookId,
				username, mark, data, fb_data, bookinfo, face, bookname);
	}

	@Override
	public void onBtClick(View view, InfoTestVoiceList infoTestVoiceList) {
		Config.reFragment(getSupportFragmentManager(), new VoiceTallFragment(), current(), infoTestVoiceList);
	}

	@Override
	public void onBtClick(String title, ArrayList<InfoKind> infoKindArrayList) {
		Config.reFragment(getSupportFragmentManager(), new ReaderVoiceSortFragment(), current(), title,
				infoKindArrayList);
	}

	@Override
	public void onBtClick(InfoKind infoKind) {
		Config.reFragment(getSupportFragmentManager(), new SortDetailFragment(), current(), infoKind);
	}

	/**
	 * 播放条：接收播放服务的广播，恢复上次的播放列表和进度
	 */
	private void initPlayer() {
		// All eight actions reach playerReceiver until onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Config.INETNT_MUSIC_CURRENT);
		filter.addAction(Config.INTENT_MUSIC_DURATION);
		filter.addAction(Config.INTENT_MUSIC_NEXT);
		filter.addAction(Config.INTENT_MUSIC_LAST);
		filter.addAction(Config.INTENT_MUSIC_STATE);
		filter.addAction(Config.INTENT_BUFFER_UPDATE);
		filter.addAction(Config.INTENT_MUSIC_UPDATE);
		filter.addAction(Config.INTENT_NOTIFICATION_SHUT_DOWN);
		registerReceiver(playerReceiver, filter);
		book_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only a finished drag is sent, and only when a list exists. Before the service
				// holds the list, sendOp just records the position.
				if (musicList.size() > 0) {
					sendOp(Config.PROGRESS_CHANGE, seekBar.getProgress());
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		// The saved rows are read once here, and onStop writes them back.
		dbOperator = new DBOperator(this, new DBHelper(this).getReadableDatabase());
		ArrayList<InfoMusic> list = new ArrayList<InfoMusic>();
		for (InfoMusic info : dbOperator.queryMusicInfo()) {
			if (info.getAudioUrl() != null) {// 进度那一行没有音频地址
				list.add(info);
			}
		}
		if (list.size() > 0) {
			// The state array is read as currentTime, duration and position, in that order.
			int[] state = dbOperator.queryMusicState();
			currentTime = state[0];
			duration = state[1];
			// setList shows the saved item and progress, but isStart stays false, so nothing plays
			// until the user acts.
			setList(list, state[2]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到前台时向播放服务要当前的播放数据
		Intent intent = new Intent(Config.INTENT_UPDATE_DATA);
		// setPackage limits delivery of this broadcast to receivers in this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 保存播放列表，进度那一行放在最后
		dbOperator.clearInfoMusic();
		for (InfoMusic info : musicList) {
			dbOperator.saveInfoMusic(info);
		}
		dbOperator.saveMusicState(currentTime, duration, position);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super, to pair with the register call in initPlayer.
		unregisterReceiver(playerReceiver);
		super.onDestroy();
	}

	// 播放条的点击事件
	public void btClick(View v) {
		// The list button still works with an empty list so the dialog can show its empty message;
		// every other button only shows a toast.
		if (v.getId() != R.id.bt_menu_list && musicList.isEmpty()) {
			Toast.makeText(this, R.string.no_voice_list, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		case R.id.index_image_btn_left:// 上一首
			sendOp(Config.STATE_LAST, 0);
			break;
		case R.id.index_image_btn_play:// 播放/暂停
			if (!isStart) {// 重启后从上次的位置接着播放
				// startPlay sets isStart, so the PROGRESS_CHANGE that follows reaches the service
				// as a seek. Playback then resumes at the saved currentTime instead of at 0.
				startPlay(musicList, position);
				sendOp(Config.PROGRESS_CHANGE, currentTime);
			} else {
				// The label flips at once based on the local guess, and a later MUSIC_STATE
				// broadcast sets isPlay to what the service reports.
				isPlay = !isPlay;
				sendOp(isPlay ? Config.STATE_PLAY : Config.STATE_PAUSE, 0);
				showState();
			}
			break;
		case R.id.index_image_btn_right:// 下一首
			sendOp(Config.STATE_NEXT, 0);
			break;
		case R.id.bt_menu_list:// 播放列表
			showListDialog();
			break;
		}
	}

	/**
	 * 给播放服务发命令 "op"；服务中还没有这个列表时（重启后）先把它交给服务，
	 * 拖动进度条只记下位置，播放时从这里接着播
	 */
	private void sendOp(int op, int progress) {
		// Example after a restart: dragging to 30000 only sets currentTime to 30000. A later
		// STATE_NEXT first starts the service with the list and position, then sends op STATE_NEXT
		// with progress 0 in a second intent.
		if (!isStart && op == Config.PROGRESS_CHANGE) {
			currentTime = progress;
			return;
		}
		if (!isStart) {
			Intent load = new Intent(this, PlayerService.class);
			load.putParcelableArrayListExtra("info", musicList);
			load.putExtra("position", position);
			startService(load);
			// This is set before the command intent, so later calls skip the reload.
			isStart = true;
		}
		Intent intent = new Intent(this, PlayerService.class);
		intent.putExtra("op", op);
		intent.putExtra("progress", progress);
		startService(intent);
	}

	/**
	 * 把播放列表交给播放服务，从第 position 个开始播放
	 */
	private void startPlay(ArrayList<InfoMusic> list, int position) {
		// An empty list leaves the previous list, the state and the bar unchanged.
		if (list.isEmpty()) {
			Toast.makeText(this, R.string.no_voice_list, Toast.LENGTH_SHORT).show();
			return;
		}
		// setList runs first, so the bar shows the new item before the service reports anything.
		setList(list, position);
		Intent intent = new Intent(this, PlayerService.class);
		intent.putParcelableArrayListExtra("info", list);
		intent.putExtra("position", position);
		startService(intent);
		isStart = true;
		// isPlay is assumed true here, and the service's state broadcast can correct it.
		isPlay = true;
		showState();
	}

	/**
	 * 播放列表里的一行
	 */
	private void playPosition(int position) {
		// If the service has no list, the whole list is sent. Otherwise only the index is sent,
		// and the bar keeps the old item until playerReceiver receives a position.
		if (!isStart) {
			startPlay(musicList, position);
			return;
		}
		Intent intent = new Intent(this, PlayerService.class);
		intent.putExtra("position", position);
		startService(intent);
		isPlay = true;
		showState();
	}

	private void setList(ArrayList<InfoMusic> list, int position) {
		musicList = list;
		// Every item gets state 2 before the adapter is built.
		for (InfoMusic info : list) {
			info.setState(2);
		}
		// Each list gets a fresh adapter. showPosition must run after this because it marks the
		// selected row through the adapter, and position must lie inside the list or get throws.
		adapter = new VoiceListDialogAdapter(this, musicList);
		showPosition(position);
	}

	/**
	 * 播放条显示第 position 个的封面和名称
	 */
	private void showPosition(int position) {
		this.position = position;
		adapter.changeStateSelect(position);
		book_name_tv.setText(musicList.get(position).getName());
		// ic_icon is shown while the cover loads.
		Glide.with(this).load(musicList.get(position).getSurfaceUrl()).placeholder(R.drawable.ic_icon).into(author_image);
		showTime();
	}

	private void showTime() {
		book_seekbar.setMax(duration);
		book_seekbar.setProgress(currentTime);
		// Example: the text shows the current time and the total, both formatted by Config.toTime
		// and separated by a slash.
		tv_bar_time.setText(Config.toTime(currentTime) + "/" + Config.toTime(duration));
	}

	private void showState() {
		index_image_btn_play.setText(isPlay ? R.string.player_pause : R.string.play);
	}

	/**
	 * 播放列表对话框，点击一行播放这一集
	 */
	private void showListDialog() {
		// A new view is inflated each time, but the shared adapter is reused, so the marked row is
		// the one from the last showPosition.
		View view = LayoutInflater.from(this).inflate(R.layout.index_show_voice_book_dialog, null);
		ListView list_voice_book = (ListView) view.findViewById(R.id.list_voice_book);
		((TextView) view.findViewById(R.id.tv_total)).setText("播放列表（共" + musicList.size() + "首）");
		if (musicList.isEmpty()) {
			list_voice_book.setVisibility(View.GONE);
			view.findViewById(R.id.tv_wuliebiao).setVisibility(View.VISIBLE);
		}
		list_voice_book.setAdapter(adapter);
		list_voice_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before playing; dialog is the field set when this dialog
				// was shown.
				dialog.dismiss();
				playPosition(position);
			}
		});
		dialog = new AlertDialog.Builder(this).setView(view).show();
	}

	/**
	 * 跟随播放服务的广播
	 */
	private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Config.INETNT_MUSIC_CURRENT)) {
				// Only the current time changes here; duration is left as it was.
				currentTime = intent.getIntExtra("currentTime", 0);
				showTime();
			} else if (action.equals(Config.INTENT_MUSIC_DURATION)) {// 新的一集
				duration = intent.getIntExtra("duration", 0);
				// A new item resets the time to 0.
				currentTime = 0;
				showTime();
			} else if (action.equals(Config.INTENT_MUSIC_NEXT) || action.equals(Config.INTENT_MUSIC_LAST)) {
				// A broadcast with no position moves the bar to index 0.
				showPosition(intent.getIntExtra("position", 0));
			} else if (action.equals(Config.INTENT_MUSIC_STATE)) {
				isPlay = intent.getBooleanExtra("state", false);
				showState();
			} else if (action.equals(Config.INTENT_BUFFER_UPDATE)) {
				// The division runs first on integers. For example, duration 12345 and percent 40
				// give 12345 / 100 = 123, and 123 × 40 = 4920.
				book_seekbar.setSecondaryProgress(duration / 100 * intent.getIntExtra("percent", 0));
			} else if (action.equals(Config.INTENT_MUSIC_UPDATE)) {
				ArrayList<InfoMusic> list = intent.getParcelableArrayListExtra("info");
				if (list != null && list.size() > 0) {// 服务中有列表时以服务为准
					// This replaces the restored list and records that the service holds it, so
					// sendOp stops resending the list.
					isStart = true;
					isPlay = intent.getBooleanExtra("state", false);
					duration = intent.getIntExtra("duration", 0);
					currentTime = intent.getIntExtra("currentTime", 0);
					setList(list, intent.getIntExtra("position", 0));
					showState();
				}
			} else if (action.equals(Config.INTENT_NOTIFICATION_SHUT_DOWN)) {// 通知栏关闭了播放
				isPlay = false;
				// With isStart false, the next sendOp or playPosition sends the list again.
				isStart = false;
				showState();
			}
		}
	};

	@Override
	public void playOnClick(View v, String surface, String bookId) {
		playBook(surface, bookId, -1);
	}

	@Override
	public void playOnClick(View v, String surface, String bookId, int num) {
		playBook(surface, bookId, num);
	}

	@Override
	public void playOnClickTag(View v, String surface, String bookId) {
		playOmnibus(surface, bookId, -1);
	}

	@Override
	public void playOnClickJXJ(View v, String surface, String bookId, int num) {
		playOmnibus(surface, bookId, num);
	}

	@Override
	public void playOnClick(View v, List<InfoFile> infoFiles, int position) {
		ArrayList<InfoMusic> list = new ArrayList<InfoMusic>();
		for (InfoFile file : infoFiles) {
			// Numbers start at 1 because list.size() is read before the add, so three files get 1,
			// 2 and 3. Local files have no cover.
			list.add(new InfoMusic(null, file.getFilePath(), file.getFileName(), list.size() + 1));
		}
		startPlay(list, position);
	}

	@Override
	public void playOnClick(View v, InfoTestVoiceList infoTestVoiceList) {
		ArrayList<InfoMusic> list = new ArrayList<InfoMusic>();
		// A single-item list that plays from index 0.
		list.add(new InfoMusic(infoTestVoiceList.getSurFace(), infoTestVoiceList.getAudiourl(),
				infoTestVoiceList.getTitle(), infoTestVoiceList.getUserName(), 1));
		startPlay(list, 0);
	}

	/**
	 * 有声书的章节，从编号 num 的一集开始（-1 从头开始）
	 */
	private void playBook(final String surface, String bookId, final int num) {
		// Only the constructor is called here; the result comes back through the callbacks. A
		// failure shows the returned message and leaves the current list alone.
		new NetBookDetailContents(bookId, new NetBookDetailContents.SuccessCallback() {
			@Override
			public void onSuccess(String msg, List<InfoDetailContents> contents) {
				playChapters(surface, contents, num);
			}
		}, new NetBookDetailContents.FailCallback() {
			@Override
			public void onFail(String msg) {
				Toast.makeText(IndexActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 悦读单的章节，从编号 num 的一集开始（-1 从头开始）
	 */
	private void playOmnibus(final String surface, String omnibusId, final int num) {
		new NetOminbusDetails(omnibusId, new NetOminbusDetails.SuccessCallBack() {
			@Override
			public void onSuccess(String msg, List<InfoDetailContents> contents, int count) {
				// count is not used here.
				playChapters(surface, contents, num);
			}
		}, new NetOminbusDetails.FailCallBack() {
			@Override
			public void onFail(String msg) {
				Toast.makeText(IndexActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void playChapters(String surface, List<InfoDetailContents> contents, int num) {
		ArrayList<InfoMusic> list = new ArrayList<InfoMusic>();
		// Example: for chapters numbered 1, 2, 3, num 2 gives position 1. With num -1 or a number
		// no chapter has, play starts at index 0. If several chapters match, the last one wins.
		int position = 0;
		for (InfoDetailContents content : contents) {
			if (content.getNum() == num) {
				position = list.size();
			}
			list.add(new InfoMusic(surface, content.getAudio_url(), content.getZa_name(), content.getNum()));
		}
		startPlay(list, position);
	}
}
