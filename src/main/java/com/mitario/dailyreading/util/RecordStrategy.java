/*
 * Declares what a recording mode provides: start, stop and ready calls, removal of an old file,
 * the list of recorded files, and the current amplitude.
 */
package com.mitario.dailyreading.util;

import com.mitario.dailyreading.net.InfoFile;

import java.util.List;

/***
 * 录音模式的设置
 */
public interface RecordStrategy {
	public void start();
	public void stop();
	public void ready();
	public void deleteOldFile();
	public List<InfoFile> getFilePath();
	public double getAmplitude();
}
