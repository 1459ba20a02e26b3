/*
 * Records microphone audio into named files in a folder under Config.BASE_PATH and lists the
 * recorded files, each row with play and delete buttons. One MediaRecorder and one MediaPlayer are
 * created in initView and shared by every handler. The start dialog sets the output file, then
 * prepares and starts the recorder. The save button calls resetRecorder, which ends the recording
 * and also sets up the recorder for the next start. The list field feeds the adapter: it is filled
 * from the folder at startup, grows on save and shrinks on delete.
 */
package com.mitario.dailyreading.second.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.config.Config;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordFileFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.bt_ly_back)
	private ImageButton bt_ly_back;
	@ViewInject(R.id.save)
	private Button save;
	@ViewInject(R.id.start)
	private Button start;
	private Button plays;
	private Button delete;
	@ViewInject(R.id.list_luyin)
	private ListView listView;
	private EditText file_name;
	/**
	 * Set only when external storage is mounted; otherwise it and mRecAudioPath stay null.
	 */
	private String path;
	private File mRecAudioFile;
	private File mRecAudioPath;
	/**
	 * Null until musicList finds a file or save runs, which is why the start handler checks it
	 * before notifying.
	 */
	private ShowRecorderAdpter showRecordAdpter;
	@ViewInject(R.id.chronometer)
	private Chronometer chronometer; // 计时器
	private MediaRecorder myRecorder;
	private MediaPlayer myPlayer;
	/**
	 * Bare file names in display order; MyOnClick indexes into it by row position to build the
	 * full path.
	 */
	private List<String> list = new ArrayList<String>();
	private AlertDialog aler = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fields must be injected before initView, which uses start, save, bt_ly_back, listView
		// and chronometer at once.
		View view = inflater.inflate(R.layout.recode_voice_file_layout, null);
		ViewUtils.inject(RecordFileFragment.this, view);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// MediaRecorder requires the audio source before the output format, and the format before
		// the encoder; resetRecorder repeats this same order.
		myRecorder = new MediaRecorder();
		myPlayer = new MediaPlayer();
		myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 声音文件为3GP格式
		myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		// 指定音频编码方式为AMR_NB
		myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			path = Config.BASE_PATH + "recode";
			mRecAudioPath = new File(path);
			if (!mRecAudioPath.exists()) {
				// mkdir creates only the last folder level, so the parent from Config.BASE_PATH
				// has to exist already.
				mRecAudioPath.mkdir();
			}
			musicList();
		}
		start.setOnClickListener(this);
		save.setOnClickListener(this);
		bt_ly_back.setOnClickListener(this);
		// If no files were found, showRecordAdpter is still null here and the list has no adapter
		// until the first save.
		listView.setAdapter(showRecordAdpter);

		// A base of the current time makes the display start from zero.
		chronometer.setBase(SystemClock.elapsedRealtime());// 初始化计时器
		chronometer.setFormat("已用时间:%s");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:

			// Each tap inflates a new dialog view, so file_name always refers to the field of the
			// newest dialog.
			View views = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_edittext, null);
			file_name = (EditText) views.findViewById(R.id.et_file_name);
			AlertDialog.Builder alerBuidler = new AlertDialog.Builder(
					getActivity());
			alerBuidler
					.setTitle("请输入要保存的文件名")
					.setView(views)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							alerBuidler.create().dismiss();
							start.setEnabled(true);
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String strTempFile = file_name.getText().toString();
							// For an empty name only a toast is shown and the recorder stays idle.
							// The start and save buttons change only once the recording runs.
							if (strTempFile != null && !strTempFile.equals("")) {
								try {
									chronometer.start();
									start.setText("录音中...");
									// A name of abc becomes path + "/abc.mp3"; the text is not
									// trimmed, so a name of only spaces passes the empty check.
									mRecAudioFile = new File(path + "/"
											+ strTempFile + ".mp3");
									// 指定输入文件的输出路径
									myRecorder.setOutputFile(mRecAudioFile
											.getAbsolutePath());
									// The empty file exists before prepare, so if preparing fails
									// the catch finds length 0 and removes it.
									mRecAudioFile.createNewFile();
									// prepare() must follow setOutputFile(), and start() must
									// follow prepare().
									myRecorder.prepare();
									myRecorder.start();
									start.setEnabled(false);
									save.setEnabled(true);
									if (showRecordAdpter != null) {
										showRecordAdpter.notifyDataSetChanged();
									}
								} catch (Exception e) {
									e.printStackTrace();
									// Nothing records: the screen shows idle again, the empty file goes and the
									// recorder is set up anew.
									chronometer.stop();
									start.setText("开始录音");
									// Only an empty file is removed, so a file that already held
									// audio under the same name is kept.
									if (mRecAudioFile.length() == 0) {
										mRecAudioFile.delete();
									}
									resetRecorder();
									Toast.makeText(getActivity(), "录音失败", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getActivity(), "输入文件名", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});

			aler = alerBuidler.create();
			// Touching outside does not close the dialog, so the user has to press one of its
			// buttons.
			aler.setCanceledOnTouchOutside(false);
			aler.show();
			break;
		case R.id.save:
			if (mRecAudioFile == null) {
				Toast toast = Toast.makeText(getActivity(), "没有录音文件",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			chronometer.stop();
			resetRecorder();
			chronometer.setBase(SystemClock.elapsedRealtime());
			// A new adapter over the same shared list; e.g. a list of a.mp3, then saving b gives
			// a.mp3 and b.mp3.
			showRecordAdpter = new ShowRecorderAdpter();
			list.add(mRecAudioFile.getName());
			listView.setAdapter(showRecordAdpter);
			showRecordAdpter.notifyDataSetChanged();
			start.setText("开始录音");
			save.setEnabled(false);
			start.setEnabled(true);
			break;
		case R.id.bt_ly_back:
			// There is no break here, so control falls into default, which only breaks.
			Config.mFinish();
		default:
			break;
		}

	}

	/**
	 * Appends to list without clearing it, so each call adds every .mp3 name again; listFiles
	 * returns null if the folder is missing or cannot be read.
	 */
	public void musicList() {
		File home = mRecAudioPath;
		if (home.listFiles(new MusicFilter()) != null
				&& home.listFiles(new MusicFilter()).length > 0) {
			for (File file : home.listFiles(new MusicFilter())) {
				list.add(file.getName());
			}
			showRecordAdpter = new ShowRecorderAdpter();
			listView.setAdapter(showRecordAdpter);
			showRecordAdpter.notifyDataSetChanged();
		}
	}

	class MusicFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			// The check is case-sensitive, so a.MP3 is not listed.
			return name.endsWith(".mp3");
		}
	}

	/**
	 * Reads the fragment's list directly, so any change to it shows after notifyDataSetChanged.
	 */
	class ShowRecorderAdpter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View views, ViewGroup parent) {

			// A recycled row keeps its old text and listeners until the lines below set them again
			// for the new position.
			if (views == null) {
				views = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_show_filerecorder, null);
			}
				TextView filename = (TextView) views
						.findViewById(R.id.show_file_name);
				// plays and delete always point at the buttons of the most recently bound row.
				plays = (Button) views.findViewById(R.id.bt_list_play);
				delete = (Button) views.findViewById(R.id.bt_list_delet);
				filename.setText(list.get(position));
				plays.setOnClickListener(new MyOnClick(position));
				delete.setOnClickListener(new MyOnClick(position));
			return views;
		}
	}

	/**
	 * One flag for all rows: after row 0 starts playing, a tap on row 1's play button pauses the
	 * player instead of starting row 1.
	 */
	private boolean isplay = false;

	class MyOnClick implements View.OnClickListener {
		/**
		 * The row position at bind time; it stays right only until list changes and the rows are
		 * bound again.
		 */
		public int mPosition;

		public MyOnClick(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.bt_list_play:
				try {
					if (!isplay) {
						isplay = true;
						if (!myPlayer.isPlaying()) {
							// reset returns the player to idle, which setDataSource requires when
							// a different file was loaded before.
							myPlayer.reset();
							myPlayer.setDataSource(mRecAudioPath
									.getAbsolutePath()
									+ "/"
									+ list.get(mPosition));

							((Button) view).setText("暂停");
							myPlayer.prepare();
							myPlayer.start();
							showRecordAdpter.notifyDataSetChanged();
						}
					} else {
						isplay = false;
						myPlayer.pause();
						((Button) view).setText("播放");
					}
					showRecordAdpter.notifyDataSetChanged();
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				break;
			case R.id.bt_list_delet:
				File file = new File(mRecAudioPath.getAbsolutePath() + "/"
						+ list.get(mPosition));
				if (file.exists()) {
					file.delete();
					// remove(int) shifts the later names down one; the refresh below rebinds the
					// rows with their new positions.
					list.remove(mPosition);
					showRecordAdpter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// release frees both native players; neither object can be used after this.
		if (myPlayer.isPlaying()) {
			myPlayer.stop();
			myPlayer.release();
		}
		myPlayer.release();
		myRecorder.release();
		super.onDestroy();
	}

	/** reset() stops a recording and finishes its file; then the recorder is set up for the next one. */
	private void resetRecorder() {
		// reset clears source, format and encoder, so they are set again before the next
		// setOutputFile and prepare.
		myRecorder.reset();
		myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	}
}
