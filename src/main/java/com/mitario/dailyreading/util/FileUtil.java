package com.mitario.dailyreading.util;

import com.mitario.dailyreading.net.InfoFile;
import com.mitario.dailyreading.second.fragment.LocaBookOptionFragment;

import java.io.File;
import java.util.List;

/**
 * 文件工具: the recordings (*.mp3) under a folder, found by the local-book screen's own scan.
 */
public class FileUtil {
	public static List<InfoFile> scanSDCard(File dir) {
		return new LocaBookOptionFragment().scanSDCard(dir, "mp3");
	}
}
