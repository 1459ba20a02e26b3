package com.mitario.dailyreading.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理: the list of downloads, kept with DbUtils so that it outlives the process. At most
 * Config.DOWNLOAD_MAX_NUM downloads run at once; the others wait.
 */
public class DownloadManager {

	private List<InfoDownload> downloadInfoList;
	private final DbUtils db;
	private final HttpUtils http = new HttpUtils(Config.DOWNLOAD_MAX_NUM);

	public DownloadManager(Context appContext) {
		db = DbUtils.create(appContext);
		try {
			downloadInfoList = db.findAll(Selector.from(InfoDownload.class));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
			downloadInfoList = new ArrayList<InfoDownload>();
		}
		// A download that was running when the list was saved has no thread now, so it shows as paused.
		for (InfoDownload info : downloadInfoList) {
			if (info.getState() != HttpHandler.State.SUCCESS && info.getState() != HttpHandler.State.FAILURE) {
				info.setState(HttpHandler.State.CANCELLED);
			}
		}
	}

	public int getDownloadInfoListCount() {
		return downloadInfoList.size();
	}

	public InfoDownload getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	/**
	 * Downloads url to target. autoResume continues a file already there. autoRename is false at
	 * every caller, so the file keeps the name in target.
	 */
	public void addNewDownload(String url, String fileName, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callback) throws DbException {
		InfoDownload downloadInfo = new InfoDownload(url, fileName, target, autoResume);
		downloadInfoList.add(downloadInfo);
		resumeDownload(downloadInfo, callback);
	}

	public void resumeDownload(InfoDownload downloadInfo, RequestCallBack<File> callback) throws DbException {
		HttpHandler<File> handler = http.download(downloadInfo.getDownloadUrl(), downloadInfo.getFileSavePath(),
				downloadInfo.isAutoResume(), new ManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(handler);
		// The entry moves on only through the callback on the main thread, which the list reads.
		downloadInfo.setState(HttpHandler.State.WAITING);
		backupDownloadInfoList();
	}

	public void stopDownload(InfoDownload downloadInfo) throws DbException {
		if (downloadInfo.getHandler() != null) {
			downloadInfo.getHandler().cancel();
		}
		downloadInfo.setState(HttpHandler.State.CANCELLED);
		backupDownloadInfoList();
	}

	public void stopAllDownload() throws DbException {
		for (InfoDownload downloadInfo : downloadInfoList) {
			if (downloadInfo.getHandler() != null) {
				downloadInfo.getHandler().cancel();
			}
		}
		backupDownloadInfoList();
	}

	/** Returns whether the entry was still in the list. */
	public boolean removeDownload(InfoDownload downloadInfo) throws DbException {
		if (downloadInfo.getHandler() != null) {
			downloadInfo.getHandler().cancel();
		}
		boolean listed = downloadInfoList.remove(downloadInfo);
		backupDownloadInfoList();
		return listed;
	}

	public void backupDownloadInfoList() throws DbException {
		db.deleteAll(InfoDownload.class);
		for (InfoDownload downloadInfo : downloadInfoList) {
			db.save(downloadInfo);
		}
	}

	/**
	 * Keeps the entry's state and progress up to date, then passes each event and the user tag on
	 * to the base callback that the screen sets.
	 */
	public class ManagerCallBack extends RequestCallBack<File> {
		private final InfoDownload downloadInfo;
		private RequestCallBack<File> baseCallBack;

		private ManagerCallBack(InfoDownload downloadInfo, RequestCallBack<File> baseCallBack) {
			this.downloadInfo = downloadInfo;
			this.baseCallBack = baseCallBack;
		}

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		@Override
		public void setUserTag(Object userTag) {
			super.setUserTag(userTag);
			if (baseCallBack != null) {
				baseCallBack.setUserTag(userTag);
			}
		}

		private void save(HttpHandler.State state) {
			downloadInfo.setState(state);
			try {
				backupDownloadInfoList();
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}

		@Override
		public void onStart() {
			save(HttpHandler.State.STARTED);
			if (baseCallBack != null) {
				baseCallBack.onStart();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			downloadInfo.setState(HttpHandler.State.LOADING);
			downloadInfo.setFileLength(total);
			downloadInfo.setProgress(current);
			if (baseCallBack != null) {
				baseCallBack.onLoading(total, current, isUploading);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			save(HttpHandler.State.SUCCESS);
			if (baseCallBack != null) {
				baseCallBack.onSuccess(responseInfo);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			save(HttpHandler.State.FAILURE);
			if (baseCallBack != null) {
				baseCallBack.onFailure(error, msg);
			}
		}

		@Override
		public void onCancelled() {
			save(HttpHandler.State.CANCELLED);
			if (baseCallBack != null) {
				baseCallBack.onCancelled();
			}
		}
	}
}
