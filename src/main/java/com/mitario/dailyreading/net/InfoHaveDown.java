/*
 * Holds one finished download as a name, a file name and the path it was saved to, all set once by
 * the constructor.
 */
package com.mitario.dailyreading.net;

/**
 * 已下载的文件 (表 downloadHave)
 */
public class InfoHaveDown {
	private String name;// 名称
	private String filename;// 文件名
	private String path;// 保存路径

	public InfoHaveDown(String name, String filename, String path) {
		this.name = name;
		this.filename = filename;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getFilename() {
		return filename;
	}

	public String getPath() {
		return path;
	}
}
