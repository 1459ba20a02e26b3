/*
 * Keeps one process-wide DownloadManager. getDownloadManager starts the service and creates the
 * manager on first use. onDestroy cancels every download and saves the list to the database.
 */
package com.mitario.dailyreading.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.mitario.dailyreading.util.DownloadManager;

/**
 * 下载服务: holds the one DownloadManager while the app runs, and stops and saves its downloads when
 * it ends.
 */
public class DownloadService extends Service {

	private static DownloadManager downloadManager;

	public static DownloadManager getDownloadManager(Context context) {
		// The application context is used so that the static manager holds no reference to an
		// activity.
		Context appContext = context.getApplicationContext();
		appContext.startService(new Intent(appContext, DownloadService.class));
		if (downloadManager == null) {
			downloadManager = new DownloadManager(appContext);
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (downloadManager != null) {
			try {
				downloadManager.stopAllDownload();
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		super.onDestroy();
	}
}
