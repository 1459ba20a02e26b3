/*
 * Shows the downloads still held by the shared DownloadManager in a list, lets the user pause,
 * resume or remove each one, and moves finished downloads into the downloaded-books table. The
 * adapter reads rows straight from the manager by position. Each row's view holder is linked to
 * its item's HTTP handler through a weak reference stored as the request callback's user tag, so
 * progress events redraw just that row. Manager, adapter, list and dbOperator are all set up in
 * initView, which must run before onResume or any row binding. On destroy the manager's download
 * list is backed up.
 */
package com.mitario.dailyreading.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.database.DBHelper;
import com.mitario.dailyreading.database.DBOperator;
import com.mitario.dailyreading.net.InfoDownload;
import com.mitario.dailyreading.net.InfoHaveDown;
import com.mitario.dailyreading.service.DownloadService;
import com.mitario.dailyreading.util.DownloadManager;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownDoingFragment extends Fragment {
	
	/**
	 * Application context, not the activity; the adapter builds its inflater from it and the
	 * manager is looked up with it.
	 */
	private Context mAppContext;
	private View view;
	private ListView downloadList;
	private DownloadManager downloadManager;
	private DownLoadListAdapter adapter;

	/**
	 * Opened on a readable database; in this class it is used only by the SUCCESS branch of
	 * refresh to store finished downloads.
	 */
	private DBOperator dbOperator;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and returned again when the view is recreated, so
		// initView and its adapter and database setup run once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.down_doing_fragment, container,
					false);
			initView();
		}

		return view;
	}

	private void initView() {
		mAppContext = getActivity().getApplicationContext();
		downloadManager = DownloadService.getDownloadManager(mAppContext);
		downloadList = (ListView) view.findViewById(R.id.list_down_going);
		adapter = new DownLoadListAdapter(mAppContext);
		downloadList.setAdapter(adapter);
		DBHelper db = new DBHelper(getActivity());
		SQLiteDatabase sql = db.getReadableDatabase();
		dbOperator = new DBOperator(getActivity(), sql);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows are re-read from the manager on every resume, so state changes made while the
		// fragment was hidden are shown.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		try {
			// A non-null adapter means initView ran; the backup is skipped otherwise, and a
			// DbException is logged without stopping destruction.
			if (this.adapter != null && downloadManager != null) {
				this.downloadManager.backupDownloadInfoList();
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		super.onDestroy();
	}

	
	
	public class DownLoadListAdapter extends BaseAdapter {
		private final Context mContext;
		private final LayoutInflater mInflater;

		public DownLoadListAdapter(Context context) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);

		}

		@Override
		public int getCount() {
			// Row count is the manager's list size, or 0 when no manager was obtained.
			return downloadManager == null ? 0 : downloadManager
					.getDownloadInfoListCount();
		}

		@Override
		public Object getItem(int i) {
			// Positions index the manager's list directly; getItemId just echoes the position.
			return downloadManager.getDownloadInfo(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			// Read before the view is reused so that a recycled holder can be rebound to this
			// position's item.
			InfoDownload downloadInfo = downloadManager.getDownloadInfo(i);
			// A new row gets a holder whose annotated views and click methods are injected by
			// ViewUtils, then is stored as the tag; a recycled row keeps its holder and gets the
			// new item through update, which also redraws.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.down_doing_item, null);
				DownloadItemViewHolder holder = new DownloadItemViewHolder(
						downloadInfo);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				holder.refresh();
			} else {
				DownloadItemViewHolder holder = (DownloadItemViewHolder) convertView
						.getTag();
				holder.update(downloadInfo);
			}

			DownloadItemViewHolder holder = (DownloadItemViewHolder) convertView
					.getTag();
			HttpHandler<File> handler = downloadInfo.getHandler();
			// Only an item with a handler gets its callback wired; a base callback is set just
			// when none exists, so rebinding the same item does not replace it.
			if (handler != null) {
				RequestCallBack<File> calBack = handler.getRequestCallBack();
				if (calBack instanceof DownloadManager.ManagerCallBack) {
					DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) calBack;
					if (managerCallBack.getBaseCallBack() == null) {
						managerCallBack
								.setBaseCallBack(new DownloadRequestCallBack());
					}
				}
				// The tag is reset on every bind so the callback points at whichever holder now
				// shows this item; the weak reference does not keep a discarded holder alive.
				calBack.setUserTag(new WeakReference<DownloadItemViewHolder>(
						holder));
			}

			return convertView;
		}

		/**
		 * down_doing_item view holder
		 */
		class DownloadItemViewHolder {
			@ViewInject(R.id.down_going_book_seekbar)
			ProgressBar progressBar;
			@ViewInject(R.id.down_going_tv_book)
			TextView label;
			@ViewInject(R.id.down_going_tv_state)
			TextView stateLabel;
			@ViewInject(R.id.down_going_bt_go_on)
			Button stopBtn;
			@ViewInject(R.id.down_going_bt_expn_delet)
			Button removeBtn;

			private InfoDownload downloadInfo;

			public DownloadItemViewHolder(InfoDownload downloadInfo) {
				this.downloadInfo = downloadInfo;
			}

			/**
			 * One button toggles by state: active downloads are stopped, cancelled or failed ones
			 * are resumed with a fresh callback, and any other state is ignored.
			 */
			@OnClick(R.id.down_going_bt_go_on)
			public void stop(View view) {
				HttpHandler.State state = downloadInfo.getState();
				switch (state) {
				case WAITING:
				case STARTED:
				case LOADING:
					try {
						downloadManager.stopDownload(downloadInfo);
					} catch (DbException e) {
						LogUtils.e(e.getMessage(), e);
					}
					break;
				case CANCELLED:
				case FAILURE:
					try {
						downloadManager.resumeDownload(downloadInfo,
								new DownloadRequestCallBack());
					} catch (DbException e) {
						LogUtils.e(e.getMessage(), e);
					}
					// The fresh callback has no user tag yet; the redraw runs getView, which
					// attaches this row's holder to it.
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

			@OnClick(R.id.down_going_bt_expn_delet)
			public void remove(View view) {
				try {
					// The item is removed from the manager before its file is deleted; if removal
					// throws, the file is kept.
					downloadManager.removeDownload(downloadInfo);
					adapter.notifyDataSetChanged();
					File f = new File(downloadInfo.getFileSavePath());
					if (f.exists() && f.isFile()) {
						f.delete();
					}
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}

			}

			public void update(InfoDownload downloadInfo) {
				this.downloadInfo = downloadInfo;
				refresh();
			}

			public void refresh() {
				label.setText(downloadInfo.getFileName());
				// Percent is progress * 100 / length in long arithmetic, e.g. 512 of 2048 bytes
				// gives 25; a length of 0 or less shows 0 and avoids dividing by zero.
				if (downloadInfo.getFileLength() > 0) {
					progressBar
							.setProgress((int) (downloadInfo.getProgress()
									* 100 / downloadInfo.getFileLength()));
				} else {
					progressBar.setProgress(0);
				}
				// Button visibility and label are reset before the switch so a recycled row does
				// not keep an earlier item's text.
				stopBtn.setVisibility(View.VISIBLE);
				stopBtn.setText("暂停");
				HttpHandler.State state = downloadInfo.getState();
				switch (state) {
				case WAITING:
					stateLabel.setText("正在等待...");
					stopBtn.setText("暂停");
					break;
				case STARTED:
					stateLabel.setText("开始下载...");
					stopBtn.setText("暂停");
					break;
				case LOADING:
					stateLabel.setText("正在下载...");
					stopBtn.setText("暂停");
					break;
				// A finished item is passed to dbOperator.addDownloadHave and removed from the
				// manager, so it leaves this list. The file name is given for both name arguments.
				// This runs after the layout pass that may be binding the row, and once per item.
				case SUCCESS:
					// Captured in a final local because the holder may be rebound to another item
					// before the posted task runs.
					final InfoDownload done = downloadInfo;
					downloadList.post(new Runnable() {
						@Override
						public void run() {
							try {
								if (!downloadManager.removeDownload(done)) {
									return;
								}
								InfoHaveDown infoHave = new InfoHaveDown(
										done.getFileName(),
										done.getFileName(),
										done.getFileSavePath());
								dbOperator.addDownloadHave(infoHave);
								adapter.notifyDataSetChanged();
							} catch (DbException e) {
								LogUtils.e(e.getMessage(), e);
							}
						}
					});
					break;
				case CANCELLED:
					stateLabel.setText("暂停下载");
					stopBtn.setText("继续");
					break;
				case FAILURE:
					stateLabel.setText("下载出错");
					stopBtn.setText("重试");
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Every event only redraws the row in the user tag; state and progress are read from the
	 * download info, not from the event arguments.
	 */
	private class DownloadRequestCallBack extends RequestCallBack<File> {

		@SuppressWarnings("unchecked")
		private void refreshListItem() {
			// The tag is null until getView binds this callback to a row, and the weak reference
			// is empty once the holder is gone; either way nothing is drawn.
			if (userTag == null)
				return;
			WeakReference<DownLoadListAdapter.DownloadItemViewHolder> tag = (WeakReference<DownLoadListAdapter.DownloadItemViewHolder>) userTag;
			DownLoadListAdapter.DownloadItemViewHolder holder = tag.get();
			if (holder != null) {
				holder.refresh();
			}
		}

		@Override
		public void onStart() {
			refreshListItem();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			refreshListItem();
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refreshListItem();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			refreshListItem();
		}

		@Override
		public void onCancelled() {
			refreshListItem();
		}
	}
}
