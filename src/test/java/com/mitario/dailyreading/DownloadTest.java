/*
 * Runs the download and local-library screens of IndexActivity end to end under Robolectric. A
 * chapter is queued from a book's detail list and watched on the downloading list. It is then
 * compared byte for byte with what its audio URL serves, and looked for in the records and local
 * lists. Each test begins in start(), which mounts external storage, empties Config.BASE_PATH and
 * clears DownloadService's static downloadManager, so no manager from an earlier test in the same
 * JVM carries over. The helpers run in a set order: openBook for chapters, then openDownloading or
 * openFromMine to reach the Mine tab's buttons, then openRecords, which clicks a button that only
 * the download screen has.
 */
package com.mitario.dailyreading;

import static com.mitario.dailyreading.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitario.dailyreading.activity.DefaultPathActivity;
import com.mitario.dailyreading.activity.IndexActivity;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoDetailContents;
import com.mitario.dailyreading.net.InfoMusic;
import com.mitario.dailyreading.second.fragment.DownloadFragment;
import com.mitario.dailyreading.service.DownloadService;
import com.mitario.dailyreading.service.PlayerService;

/** Downloads and the local library, driven from the main screen against the reading service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * The main screen under test. The download-all test replaces it after Screens.rotate(), so the
	 * helpers look views up through it each time instead of keeping them.
	 */
	private IndexActivity activity;

	/** A mounted card with an empty Config.BASE_PATH (fixed once per JVM), and a new process: no download manager yet. */
	@Before
	public void start() throws Exception {
		// Set before the folder is emptied and the screen starts. The last test switches it to
		// unmounted on its own.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Removes everything inside the folder but keeps the folder itself. A folder that does not
		// exist is left alone, because listFiles returns null for it.
		empty(new File(Config.BASE_PATH));
		Field manager = DownloadService.class.getDeclaredField("downloadManager");
		manager.setAccessible(true);
		// The static field is set to null by reflection. Without this, a manager created by an
		// earlier test would keep its queue and records.
		manager.set(null, null);
		activity = Screens.startMain();
	}

	/**
	 * Deletes depth-first: each child is emptied before it is deleted, because File.delete fails
	 * on a directory that is not empty. The directory passed in is not deleted.
	 */
	private static void empty(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for a plain file or a missing path, and that ends the recursion.
		for (int i = 0; files != null && i < files.length; i++) {
			empty(files[i]);
			files[i].delete();
		}
	}

	private ListView list(int id) {
		return (ListView) activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the whole body from the chapter's audio URL. A downloaded file must match it byte for
	 * byte.
	 */
	private static byte[] served(InfoDetailContents chapter) throws Exception {
		try (InputStream in = new URL(chapter.getAudio_url()).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * The path where the test expects the download: BASE_PATH followed directly by the chapter
	 * name and ".mp3".
	 */
	private static File saved(InfoDetailContents chapter) {
		return new File(Config.BASE_PATH + chapter.getZa_name() + ".mp3");
	}

	/** Opens the first book on the main screen and waits for its three chapters. */
	private ListView openBook() throws Exception {
		activity.findViewById(R.id.tv_title_index).performClick();
		// Waits until the list exists and has laid out exactly three rows. Later calls to
		// getChildAt(0), (1) and (2) rely on that count.
		assertTrue(waitFor(() -> list(R.id.audio_list) != null && list(R.id.audio_list).getChildCount() == 3));
		return list(R.id.audio_list);
	}

	/** The Mine tab's 离线下载 opens the download screen; it is laid out before the downloads report anything. */
	private ListView openDownloading() {
		openFromMine(R.id.bt_download);
		// Runs the pending fragment transaction, then measures and lays out the decor view by hand
		// at 480x800. This gives the downloading list child rows before the main looper runs, so
		// getChildAt works while the jobs still show their first state.
		activity.getSupportFragmentManager().executePendingTransactions();
		View root = activity.getWindow().getDecorView();
		root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return list(R.id.list_down_going);
	}

	/** Back to the main screen, then its "mine" tab and one of its buttons, with the main looper left to run later. */
	private void openFromMine(int button) {
		// Pops every back-stack entry so the tab bar can be reached, whatever screen was open.
		while (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
			activity.onBackPressed();
		}
		activity.findViewById(R.id.bt_mine).performClick();
		// The Mine tab's buttons belong to a child fragment of the fragment in liner_index. That
		// child manager must run its pending commit before the button can be found.
		activity.getSupportFragmentManager().findFragmentById(R.id.liner_index).getChildFragmentManager()
				.executePendingTransactions();
		activity.findViewById(button).performClick();
	}

	private ListView openRecords() throws Exception {
		activity.findViewById(R.id.download_bt_down_have).performClick();
		// The records list can exist before its tab is visible, so the wait checks isShown and not
		// just that the list is non-null.
		assertTrue(waitFor(() -> list(R.id.list_down) != null && list(R.id.list_down).isShown()));
		return list(R.id.list_down);
	}

	@Test
	public void chapterFromBookDetailShowsDownloadingThenDownloadedEqualsTheServedFileAndIsInTheLocalLibrary() throws Exception {
		// The chapter's data is read before navigating away, because later screens replace the
		// book list.
		InfoDetailContents chapter = (InfoDetailContents) openBook().getAdapter().getItem(0);
		list(R.id.audio_list).getChildAt(0).findViewById(R.id.autio_download).performClick();

		ListView going = openDownloading();
		assertEquals(chapter.getZa_name(), text(going.getChildAt(0), R.id.down_going_tv_book));
		// The looper has not run since the tap, so the row still shows its waiting label.
		assertEquals("正在等待...", text(going.getChildAt(0), R.id.down_going_tv_state));
		// The downloading list empties once the job finishes. The wait lets the looper and the
		// background download run.
		assertTrue(waitFor(() -> going.getAdapter().getCount() == 0));
		ListView records = openRecords();
		assertEquals(1, records.getChildCount());
		assertEquals(chapter.getZa_name(), text(records.getChildAt(0), R.id.down_have_tv_title_rec));
		// The saved file must equal the served bytes exactly, so a cut-off or padded download
		// fails here.
		assertArrayEquals(served(chapter), Files.readAllBytes(saved(chapter).toPath()));

		openFromMine(R.id.bt_loca);
		// Exactly one row is expected, because start() emptied the folder and only this chapter
		// was downloaded.
		assertTrue(waitFor(() -> list(R.id.list_loca) != null && list(R.id.list_loca).getChildCount() == 1));
		assertEquals(chapter.getZa_name(), text(list(R.id.list_loca).getChildAt(0), R.id.tv_loca_list_title));

		// a tap plays the file
		list(R.id.list_loca).performItemClick(list(R.id.list_loca).getChildAt(0), 0, 0);
		Intent play;
		// Skips started intents for other services, such as the download service, until one
		// addressed to PlayerService turns up.
		do {
			play = shadowOf(activity.getApplication()).getNextStartedService();
		} while (!play.getComponent().getClassName().equals(PlayerService.class.getName()));
		ArrayList<InfoMusic> playlist = play.getParcelableArrayListExtra("info");
		// The playlist entry at the sent position must hold the local file's absolute path, not
		// the remote URL.
		assertEquals(saved(chapter).getAbsolutePath(), playlist.get(play.getIntExtra("position", -1)).getAudioUrl());
	}

	@Test
	public void pausedChapterResumesToTheWholeFileAndARemovedOneLeavesNoFile() throws Exception {
		ListView chapters = openBook();
		// Two chapters are queued. openDownloading then lays out both rows before either one
		// reports progress.
		chapters.getChildAt(0).findViewById(R.id.autio_download).performClick();
		chapters.getChildAt(1).findViewById(R.id.autio_download).performClick();
		InfoDetailContents kept = (InfoDetailContents) chapters.getAdapter().getItem(0);
		InfoDetailContents removed = (InfoDetailContents) chapters.getAdapter().getItem(1);

		ListView going = openDownloading();
		// On a new row the go-on button pauses the job. The wait below checks that both buttons
		// have switched to the resume label.
		going.getChildAt(0).findViewById(R.id.down_going_bt_go_on).performClick();
		going.getChildAt(1).findViewById(R.id.down_going_bt_go_on).performClick();
		assertTrue(waitFor(() -> going.getChildCount() == 2 && text(going.getChildAt(0), R.id.down_going_bt_go_on).equals("继续")
				&& text(going.getChildAt(1), R.id.down_going_bt_go_on).equals("继续")));
		assertEquals("暂停下载", text(going.getChildAt(0), R.id.down_going_tv_state));

		// Deleting the paused second row must remove its partial file at once, with no looper run
		// in between.
		going.getChildAt(1).findViewById(R.id.down_going_bt_expn_delet).performClick();
		assertFalse(saved(removed).exists());
		// A second press resumes the first job. It must end with the whole file, not one cut at
		// the point where it paused.
		going.getChildAt(0).findViewById(R.id.down_going_bt_go_on).performClick();
		assertTrue(waitFor(() -> going.getAdapter().getCount() == 0));
		assertArrayEquals(served(kept), Files.readAllBytes(saved(kept).toPath()));
		// Checked again after the looper has run, so the deleted job did not come back.
		assertFalse(saved(removed).exists());
	}

	@Test
	public void downloadAllQueuesEachChapterOnceFlagsTheShownRowsAndTheRecordsCanBeDeletedAndCleared() throws Exception {
		ListView chapters = openBook();
		// One chapter is queued by hand before download-all, so download-all starts with a chapter
		// already queued.
		chapters.getChildAt(0).findViewById(R.id.autio_download).performClick();
		activity.findViewById(R.id.audio_test_listen_allload).performClick();
		// Once the last row's item has its isDownload flag set, download-all has reached the end
		// of the list.
		assertTrue(waitFor(() -> ((InfoDetailContents) chapters.getAdapter().getItem(2)).isDownload()));
		InfoDetailContents last = (InfoDetailContents) chapters.getAdapter().getItem(2);
		chapters.getChildAt(2).findViewById(R.id.autio_download).performClick();
		// A tap on a chapter that is already flagged is answered with a toast naming that chapter.
		assertEquals(last.getZa_name() + "已经下载了", ShadowToast.getTextOfLatestToast());

		openFromMine(R.id.bt_download);
		// Unlike openDownloading, this wait lets the looper run, so all three downloads finish and
		// the list empties.
		assertTrue(waitFor(() -> list(R.id.list_down_going) != null && list(R.id.list_down_going).getAdapter().getCount() == 0));
		for (int i = 0; i < 3; i++) {
			InfoDetailContents chapter = (InfoDetailContents) chapters.getAdapter().getItem(i);
			// Each of the three files must equal what the service serves for that chapter.
			assertArrayEquals(served(chapter), Files.readAllBytes(saved(chapter).toPath()));
		}

		ListView records = openRecords();
		// The count label holds one record per chapter, 3 here.
		assertEquals("下载记录(3)", text(R.id.tv_count));
		records.getChildAt(0).findViewById(R.id.down_have_ib_delet).performClick();
		// Delete asks for confirmation first. Only the positive button removes the record, which
		// brings the label to 2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> records.getChildCount() == 2));
		assertEquals("下载记录(2)", text(R.id.tv_count));
		// The clean button clears the remaining records without a dialog.
		activity.findViewById(R.id.bt_clean_list).performClick();
		assertTrue(waitFor(() -> records.getChildCount() == 0));
		assertEquals("下载记录(0)", text(R.id.tv_count));

		// a rotation keeps one screen per tab, the first shown
		activity = Screens.rotate();
		// After the rotation exactly one of each child fragment remains, and the downloading one
		// is marked as shown.
		assertEquals("DownDoingFragment* DownHaveFragment", Screens.children(Screens.shown(activity, DownloadFragment.class)));
	}

	@Test
	public void batchManagerDeletesTheChosenFilesFromDiskAndBothLists() throws Exception {
		// Three one-byte .mp3 files are written straight into the folder, so the local list has
		// three rows without any download.
		new File(Config.BASE_PATH).mkdirs();
		for (String name : new String[] { "甲", "乙", "丙" }) {
			Files.write(new File(Config.BASE_PATH, name + ".mp3").toPath(), new byte[] { 1 });
		}
		openFromMine(R.id.bt_loca);
		assertTrue(waitFor(() -> list(R.id.list_loca) != null && list(R.id.list_loca).getChildCount() == 3));
		activity.findViewById(R.id.local_book_bt_manger).performClick();
		assertTrue(waitFor(() -> list(R.id.list_batch) != null && list(R.id.list_batch).getChildCount() == 3));
		ListView batch = list(R.id.list_batch);

		// The select-all button toggles. Its first press ticks every row and relabels it to
		// deselect-all. Screens.settle lets the rows redraw before they are read.
		activity.findViewById(R.id.bt_mange_all).performClick();
		Screens.settle();
		assertEquals("全不选", text(R.id.bt_mange_all));
		for (int i = 0; i < 3; i++) {
			assertTrue(((CheckBox) batch.getChildAt(i).findViewById(R.id.batch_check)).isChecked());
		}
		// The second press clears every tick, so only the two rows ticked below are chosen.
		activity.findViewById(R.id.bt_mange_all).performClick();
		Screens.settle();
		// The middle row stays unticked, and its name must survive the delete.
		String keptName = text(batch.getChildAt(1), R.id.tv_loca_list_batch);
		batch.getChildAt(0).findViewById(R.id.batch_check).performClick();
		batch.getChildAt(2).findViewById(R.id.batch_check).performClick();
		activity.findViewById(R.id.bt_delete).performClick();
		assertTrue(waitFor(() -> batch.getChildCount() == 1));
		assertEquals(keptName, text(batch.getChildAt(0), R.id.tv_loca_list_batch));
		// Only the unticked file is left on disk, so the folder lists exactly one entry.
		assertEquals(1, new File(Config.BASE_PATH).list().length);
		assertTrue(new File(Config.BASE_PATH, keptName + ".mp3").exists());

		activity.onBackPressed();
		// Back shows the local list again, and it must have dropped the deleted rows too.
		assertTrue(waitFor(() -> list(R.id.list_loca).isShown() && list(R.id.list_loca).getChildCount() == 1));
		assertEquals(keptName, text(list(R.id.list_loca).getChildAt(0), R.id.tv_loca_list_title));
	}

	@Test
	public void theMoreTabsDownloadFolderShowsTheDownloadPathAlsoWithTheCardUnmounted() throws Exception {
		// Unmounted before the More tab opens, so the folder screen has to show its path without a
		// mounted card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		((RadioButton) activity.findViewById(R.id.bt_more)).setChecked(true);
		Screens.settle();
		activity.findViewById(R.id.bt_more_download).performClick();
		// Robolectric does not launch the started activity itself. It is built here from the
		// intent the button sent and taken through setup.
		Activity folder = Robolectric.buildActivity(DefaultPathActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// The expected text is the external storage root followed by "/DailyReading".
		assertEquals(Environment.getExternalStorageDirectory() + "/DailyReading",
				((TextView) folder.findViewById(R.id.tv_sd_nei)).getText().toString());
	}
}
