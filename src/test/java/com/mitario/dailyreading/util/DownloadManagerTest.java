/*
 * Tests that a chapter download stopped early is kept by DownloadManager and finishes after a
 * restart. The test fetches the full file for reference, queues the download and stops it. It then
 * writes exactly half the file to disk, opens a new manager, and resumes the saved entry. The file
 * must end byte-for-byte whole.
 */
package com.mitario.dailyreading.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lidroid.xutils.http.HttpHandler;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoDownload;
import com.mitario.dailyreading.server.ReadingServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chapter downloads as the chapter list queues them, against the reading service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	private static final String URL = "http://www.reading-service.example/uploads/audio/1-1.mp3";

	/** Runs the main looper, where the download reports, until the entry is in the state. */
	private static void await(InfoDownload info, HttpHandler.State state) throws InterruptedException {
		for (int i = 0; i < 400 && info.getState() != state; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(state, info.getState());
	}

	@Test
	public void stoppedDownloadIsListedByNewManagerAndResumesToWholeFile() throws Exception {
		ReadingServer.ensureStarted();
		Context context = RuntimeEnvironment.getApplication();
		byte[] whole;
		// These are the reference bytes, fetched straight from the service without the manager.
		try (InputStream in = new URL(URL).openStream()) {
			whole = in.readAllBytes();
		}
		File target = new File(Config.BASE_PATH + "第一章 序章.mp3");

		DownloadManager manager = new DownloadManager(context);
		manager.addNewDownload(URL, "第一章 序章", target.getPath(), true, false, null);
		InfoDownload info = manager.getDownloadInfo(0);
		// The stop comes right after queuing. HttpHandler reports CANCELLED at once if the
		// download still waits for a thread; a running download stops before its next read.
		manager.stopDownload(info);
		// Polls the handler's own state for up to 400 rounds of 10 ms.
		for (int i = 0; i < 400 && info.getHandler().getState() != HttpHandler.State.CANCELLED; i++) {
			Thread.sleep(10);
		}
		// Idling delivers the queued callbacks, including the cancel, before the file is
		// overwritten.
		shadowOf(Looper.getMainLooper()).idle();
		// Where the stop fell depends on timing; the file is set to half, so the resume always asks for a range.
		target.getParentFile().mkdirs();
		// For a 1000-byte file, 500 bytes are written. The resume then sends Range bytes=500- and
		// appends the rest.
		Files.write(target.toPath(), Arrays.copyOf(whole, whole.length / 2));

		DownloadManager restarted = new DownloadManager(context);
		// The new manager lists exactly one entry, the stopped one, with its name and CANCELLED
		// state.
		assertEquals(1, restarted.getDownloadInfoListCount());
		InfoDownload saved = restarted.getDownloadInfo(0);
		assertEquals("第一章 序章", saved.getFileName());
		assertEquals(HttpHandler.State.CANCELLED, saved.getState());
		restarted.resumeDownload(saved, null);
		await(saved, HttpHandler.State.SUCCESS);
		assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
		// Progress must count the bytes already on disk plus the new ones, so it equals the whole
		// length.
		assertEquals(whole.length, saved.getProgress());
	}
}
