/*
 * Lists local audio files found by recursively scanning Config.BASE_PATH for files whose extension
 * matches "mp3", ignoring case, on a background thread, with a loading animation shown until the
 * scan returns. The scan callback fills both the adapter and the static fileList in the same
 * order, and item clicks pass fileList and the clicked position to the hosting activity for
 * playback, so both must stay aligned by position. The manager button opens a batch screen, and
 * onHiddenChanged reloads the adapter from fileList whenever visibility changes.
 */
package com.mitario.dailyreading.second.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.LocaBookListAdapter;
import com.mitario.dailyreading.bean.ReadBtnClickListener;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocaBookOptionFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.local_book_bt_manger)
	private Button bt_manager;
	@ViewInject(R.id.loca_bt_loca_back)
	private ImageButton bt_loca_back;

	@ViewInject(R.id.local_book_have)
	private LinearLayout linear_layout;
	@ViewInject(R.id.reflesh_anim)
	private ImageView refresh_view;
	/**
	 * The inflated view is cached, so initView and the file scan run once per fragment instance,
	 * not on each view creation.
	 */
	private View view;
	@ViewInject(R.id.list_loca)
	private ListView list_view;
	private LocaBookListAdapter adapter;
	private AnimationDrawable anim;
	/**
	 * Static, so it outlives this instance and can be reached from other classes; after a scan it
	 * holds the same entries in the same order as the adapter.
	 */
	public static List<InfoFile> fileList = new ArrayList<InfoFile>();

	public interface OnFileListCallback {
		public void SearchFileListInfo(List<InfoFile> list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.local_book, container, false);
			ViewUtils.inject(this, view);
			initView();
		}
		return view;
	}

	private void initView() {
		this.refresh_view.setImageResource(R.anim.load);
		this.anim = (AnimationDrawable) refresh_view.getDrawable();
		list_view = (ListView) view.findViewById(R.id.list_loca);
		this.adapter = new LocaBookListAdapter(getActivity());
		list_view.setAdapter(adapter);

		// 回调
		list_view.setOnItemClickListener(this);
		bt_loca_back.setOnClickListener(this);
		bt_manager.setOnClickListener(this);
		// 开启动画
		anim.start();
		refresh_view.setVisibility(View.VISIBLE);
		linear_layout.setVisibility(View.INVISIBLE);

		// The extension is passed without a dot; doInBackground keeps only the text after the last
		// dot, so "mp3" stays "mp3".
		this.getFileList(Config.BASE_PATH, "mp3", new OnFileListCallback() {

			@Override
			public void SearchFileListInfo(List<InfoFile> list) {
				// A null or empty result hides and disables the manager button and keeps the list
				// area invisible, so no empty list is shown.
				if (list != null && list.size() > 0) {
					bt_manager.setVisibility(View.VISIBLE);
					bt_manager.setEnabled(true);
					// 回掉数据进行适配器设置
					anim.stop();
					refresh_view.setVisibility(View.GONE);
					linear_layout.setVisibility(View.VISIBLE);
					fileList.clear();
					fileList.addAll(list);
					adapter.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					bt_manager.setVisibility(View.GONE);
					bt_manager.setEnabled(false);
					anim.stop();
					refresh_view.setVisibility(View.GONE);
					linear_layout.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loca_bt_loca_back:
			Config.mFinish();
			break;
		case R.id.local_book_bt_manger:
			Config.reFragment(getFragmentManager(),
					new BatchMangerFragment(), this);
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Setting the adapter again makes the list rebuild its rows each time the fragment starts.
		this.adapter.notifyDataSetChanged();
		this.list_view.setAdapter(adapter);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Back from the batch screen: show what is left of fileList, which playback indexes.
		adapter.clear();
		adapter.addAll(fileList);
	}

	/**
	 * The scan runs off the main thread and the callback runs in onPostExecute on the main thread,
	 * so it may touch views. The parameters reach doInBackground in the order path, extension, and
	 * an unused empty string.
	 */
	public void getFileList(final String Path, final String Ext,
			final OnFileListCallback onFileListCallback) {
		new AsyncTask<String, String, String>() {
			// Filled in doInBackground and read in onPostExecute; AsyncTask runs the second only
			// after the first returns.
			ArrayList<InfoFile> list = new ArrayList<InfoFile>();

			@Override
			protected String doInBackground(String... params) {
				// For "mp3" there is no dot, so lastIndexOf gives -1, the start becomes 0 and the
				// whole string is kept.
				String Ext = params[1].substring(
						params[1].lastIndexOf(".") + 1, params[1].length());
				File file = new File(params[0]);
				list.addAll(scanSDCard(file, Ext));
				return null;
			}

			@Override
			protected void onPreExecute() {
				list.clear();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				onFileListCallback.SearchFileListInfo(list);
			}
		}.execute(Path, Ext, "");
	}

	/**
	 * Collects matching files under a directory depth-first, or checks a single file itself. For
	 * "song.final.MP3" the extension after the last dot is "MP3", which matches "mp3" ignoring
	 * case, giving the name "song.final" and the absolute path. Names with no dot are skipped, and
	 * a directory whose listFiles returns null adds nothing.
	 */
	public List<InfoFile> scanSDCard(File file, String defaultExt) {
		List<InfoFile> list = new ArrayList<InfoFile>();

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {

				for (int i = 0; i < files.length; i++) {
					File temp_file = files[i];

					if (temp_file.isFile()) {
						String Name = temp_file.getName();
						String fullName = temp_file.getName();
						// indexOf only tests that some dot exists; the extension itself is cut at
						// the last dot below.
						int Start = Name.indexOf(".");
						if (Start >= 0) {
							int Lens = Name.length();
							Name = Name.substring(Name.lastIndexOf(".") + 1,
									Lens);
							if (defaultExt != null && defaultExt.equalsIgnoreCase(Name)) {
								InfoFile info = new InfoFile();
									String fileName = fullName.substring(0,
											fullName.lastIndexOf("."));
									info.setFileName(fileName);							
									info.setFilePath(temp_file.getAbsolutePath());
									list.add(info);							
							}
						}
					} else {
						// Every entry that is not a plain file is scanned again, and its matches
						// are appended after the files seen so far.
						list.addAll(scanSDCard(temp_file, defaultExt));
					}
				}
			}
		} else if (file.isFile()) {
			String Name = file.getName();
			String fullName = file.getName();
			int Start = Name.indexOf(".");
			if (Start >= 0) {
				int Lens = Name.length();
				Name = Name.substring(Name.lastIndexOf(".") + 1, Lens);
				if (defaultExt != null && defaultExt.equalsIgnoreCase(Name)) {
					Log.i("mydebug", fullName);
					InfoFile info = new InfoFile();
					String fileName = fullName.substring(0,
							fullName.lastIndexOf("."));
					info.setFileName(fileName);
					info.setFilePath(file.getAbsolutePath());
					list.add(info);
				}
			}
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes both the adapter and fileList; playback is requested only when the
		// host activity implements ReadBtnClickListener.
		this.adapter.changePlayState(position);
		if (getActivity() instanceof ReadBtnClickListener) {
			((ReadBtnClickListener) getActivity()).playOnClick(view, fileList,
					position);
		}
	}

}
