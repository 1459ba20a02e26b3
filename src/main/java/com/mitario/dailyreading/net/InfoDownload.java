package com.mitario.dailyreading.net;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 下载任务元类: one entry of DownloadManager's list, saved with DbUtils. The handler of a running
 * download is not saved.
 */
public class InfoDownload {
	private transient HttpHandler<File> handler;
	private HttpHandler.State state;
	private String downloadUrl;//音频地址
	private String fileName;//音频名称
	private String fileSavePath;//保存路径
	private long progress;//已下载的字节数
	private long fileLength;//文件总字节数
	private boolean autoResume;//从已有的部分继续下载

	/**
	 * DbUtils builds entries through this constructor and then fills the fields.
	 */
	public InfoDownload() {
	}

	public InfoDownload(String downloadUrl, String fileName, String fileSavePath, boolean autoResume) {
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		this.fileSavePath = fileSavePath;
		this.autoResume = autoResume;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public boolean isAutoResume() {
		return autoResume;
	}
}
