/*
 * Holds one local file for a list row: its name and path, plus two flags the list sets, for
 * whether the row is selected and whether it is playing.
 */
package com.mitario.dailyreading.net;

/**
 * 本地录音/书籍文件
 */
public class InfoFile {
	private String fileName;// 文件名
	private String filePath;// 文件路径
	private boolean select;// 是否选中
	private boolean play;// 是否正在播放

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isPlay() {
		return play;
	}

	public void setPlay(boolean play) {
		this.play = play;
	}
}
