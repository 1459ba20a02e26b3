package com.mitario.dailyreading.util;

import android.media.MediaRecorder;

import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 录音: records the microphone into Config.BASE_PATH + "TestRecord", one file per recording, named
 * after its start time, in the format and with the suffix the recording screen uses (3GP, AMR_NB, .mp3).
 */
public class AudioRecorder implements RecordStrategy {
	private static final String FOLDER = Config.BASE_PATH + "TestRecord";
	private MediaRecorder recorder;
	private File file;
	private boolean isRecording;

	@Override
	public void ready() {
		new File(FOLDER).mkdirs();
		file = new File(FOLDER, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp3");
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
	}

	@Override
	public void start() {
		try {
			recorder.prepare();
			recorder.start();
			isRecording = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop() {
		if (isRecording) {
			isRecording = false;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// MediaRecorder.stop throws when nothing was recorded yet; the file is then empty.
				e.printStackTrace();
			}
			recorder.release();
		}
	}

	@Override
	public void deleteOldFile() {
		file.delete();
	}

	/**
	 * The recordings in the folder, or null when there are none.
	 */
	@Override
	public List<InfoFile> getFilePath() {
		List<InfoFile> list = FileUtil.scanSDCard(new File(FOLDER));
		return list.isEmpty() ? null : list;
	}

	@Override
	public double getAmplitude() {
		return isRecording ? recorder.getMaxAmplitude() : 0;
	}
}
