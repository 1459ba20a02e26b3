/*
 * Tests the Mine tab's record, publish, recommend and apply forms, and the paged "more" lists,
 * against the reading service. mine logs in when given a name, mounts storage, recreates an empty
 * Config.BASE_PATH and opens the tab, so each test begins with no files. Forms are filled with
 * type, submitted by a click, and confirmed through toast. toast waits for the expected message
 * and then resets the shadow, so an old toast cannot match a later check. Results are read back
 * through the app's own request classes and by fetching stored files, then compared with what was
 * sent.
 */
package com.mitario.dailyreading;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.mitario.dailyreading.activity.IndexActivity;
import com.mitario.dailyreading.bean.Info;
import com.mitario.dailyreading.bookdetil.OmnibusDetilFragment;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.fragment.ApplyFragment;
import com.mitario.dailyreading.fragment.RecommFragment;
import com.mitario.dailyreading.net.*;
import com.mitario.dailyreading.second.fragment.*;
import com.mitario.dailyreading.util.LoadListView;

/** Recording, publishing, recommending and applying from the Mine tab, and my "more" lists. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/** What a recording holds here: Robolectric's MediaRecorder writes no file, so tests write this where it would. */
	private static final byte[] AUDIO = "#!AMR\n recorded voice".getBytes();

	/** The main screen on the Mine tab, logged in as a new user when a name is given. */
	private static IndexActivity mine(String name) throws Exception {
		// A null name skips login and leaves the user logged out.
		if (name != null) {
			Screens.login(RuntimeEnvironment.getApplication(), name);
		}
		// a phone with its storage mounted and the app's folder on it, empty
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Config.BASE_PATH);
		if (folder.exists()) {
			// Walks the tree and deletes in reverse path order, so children go before their
			// parents, because a directory must be empty to be deleted.
			Files.walk(folder.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		// Recreated right after, so each test finds the folder existing and empty.
		folder.mkdirs();
		return tab();
	}

	/** The main screen started anew, on the Mine tab. */
	private static IndexActivity tab() throws Exception {
		// Every call starts a new activity, as when a user comes back later.
		IndexActivity activity = Screens.startMain();
		activity.findViewById(R.id.bt_mine).performClick();
		Screens.settle();
		return activity;
	}

	private static View open(IndexActivity activity, int button, Class<? extends Fragment> screen) throws Exception {
		// Checks the button is visible first, so a click on a hidden button cannot pass unnoticed.
		assertTrue(activity.findViewById(button).isShown());
		activity.findViewById(button).performClick();
		return Screens.shown(activity, screen).getView();
	}

	private static void toast(String text) throws Exception {
		// The expected text doubles as the failure message. The reset means a later check for the
		// same text needs a new toast.
		assertTrue(text, Screens.waitFor(() -> ShadowToast.showedToast(text)));
		ShadowToast.reset();
	}

	private static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void dialogButton(int which) throws Exception {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		Screens.settle();
	}

	/** Answers the gallery or camera, then the crop. */
	private static void pickPicture(Activity activity, String action, Intent answer) {
		// Returns two results in order: first the picker's answer, then a crop result carrying a
		// 150x150 bitmap in its "data" extra.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, answer);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
	}

	private static List<String> rows(ListView list, int text) throws Exception {
		Screens.settle();
		List<String> names = new ArrayList<String>();
		// Counts only the children before the footers, so a load-more footer is not read as a row.
		for (int i = 0; i < list.getChildCount() - list.getFooterViewsCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(text)).getText().toString());
		}
		return names;
	}

	/** Ticks the first row of an upload screen and uploads it. */
	private static void uploadFirst(View screen) throws Exception {
		Screens.settle();
		((ListView) screen.findViewById(R.id.list_add_file)).getChildAt(0).findViewById(R.id.checkBox_add).performClick();
		screen.findViewById(R.id.bt_file_sure).performClick();
		toast("上传成功");
	}

	/** Scrolls a "more" list to its end, where it asks for the next page; returns its rows. */
	private static int nextPage(ListView list) throws Exception {
		// Selecting the last item and then reporting an idle scroll state makes LoadListView ask
		// for the next page. The result is the item count without footers.
		list.setSelection(list.getCount() - 1);
		Screens.settle();
		((LoadListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Screens.settle();
		return list.getCount() - list.getFooterViewsCount();
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static File record(View screen, String name) throws Exception {
		// The naming dialog's positive button makes the screen create an empty file for the
		// recorder.
		screen.findViewById(R.id.start).performClick();
		type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.et_file_name, name);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		File file = new File(Config.BASE_PATH + "recode/" + name + ".mp3");
		assertTrue(file.exists());// made by the screen for the recorder
		// The file is filled with AUDIO and given a 1000 ms duration so the player can open it.
		// Only then is save pressed.
		Files.write(file.toPath(), AUDIO);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		screen.findViewById(R.id.save).performClick();
		return file;
	}

	@Test
	public void recordingIsSavedListedPlayedAndDeleted() throws Exception {
		View screen = open(mine("录音人"), R.id.bt_record, RecordFileFragment.class);
		Button start = (Button) screen.findViewById(R.id.start);
		start.performClick();
		// Confirming with no name shows the name toast and leaves start enabled.
		dialogButton(AlertDialog.BUTTON_POSITIVE);// no name
		toast("输入文件名");
		assertTrue(start.isEnabled());
		start.performClick();
		// Backing out of the dialog also leaves start enabled.
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(start.isEnabled());
		start.performClick();// a name that makes no file, so the recording cannot begin
		// The slash turns the name into a missing subdirectory under recode/, so the file cannot
		// be created.
		type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.et_file_name, "上/下");
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		toast("录音失败");
		// After the failure, start is enabled again with its start label, and save stays disabled.
		assertEquals(asList(true, "开始录音", false),
				asList(start.isEnabled(), start.getText().toString(), screen.findViewById(R.id.save).isEnabled()));
		File first = record(screen, "第一段");
		File second = record(screen, "第二段");
		ListView list = (ListView) screen.findViewById(R.id.list_luyin);
		// Both recordings are listed in the order they were made.
		assertEquals(asList("第一段.mp3", "第二段.mp3"), rows(list, R.id.show_file_name));
		Button play = (Button) list.getChildAt(1).findViewById(R.id.bt_list_play);
		// The play button switches its label on each click.
		play.performClick();
		assertEquals("暂停", play.getText().toString());
		play.performClick();
		assertEquals("播放", play.getText().toString());

		// Deleting row 0 removes its file, and the other row moves up into position 0.
		list.getChildAt(0).findViewById(R.id.bt_list_delet).performClick();
		assertFalse(first.exists());
		assertEquals(asList("第二段.mp3"), rows(list, R.id.show_file_name));
		list.getChildAt(0).findViewById(R.id.bt_list_delet).performClick();
		assertFalse(second.exists());
	}

	private static void publish(View form, String name) throws Exception {
		type(form, R.id.et_books_name, name);
		type(form, R.id.et_author, "江照");
		type(form, R.id.et_reader, "林朗");
		form.findViewById(R.id.bt_next_public).performClick();
		toast("上传成功");
	}

	@Test
	public void publishedBookWithCoverAndRecordingShowsInMyBooks() throws Exception {
		IndexActivity activity = mine("发布人");
		File recording = new File(Config.BASE_PATH + "recode/chapter-1.mp3");
		recording.getParentFile().mkdirs();
		// The recording is written into recode/, where the record screen leaves its files.
		Files.write(recording.toPath(), AUDIO);// as the record screen leaves it
		View form = open(activity, R.id.bt_public, PublicVoiceBookFragment.class);
		// An empty form is refused with a toast and stays on screen.
		form.findViewById(R.id.bt_next_public).performClick();
		toast("请填入完整信息");
		assertTrue(form.isShown());// not sent, so no upload step
		form.findViewById(R.id.rb_free).performClick();
		// rb_ten is clicked after rb_free, so it is the price that is checked later.
		form.findViewById(R.id.rb_ten).performClick();
		AdapterView<?> items = (AdapterView<?>) form.findViewById(R.id.spinner_chid_kind);
		// Waits for the categories from the service. Position 4 is chosen, and its title is
		// compared with the saved category further down.
		assertTrue(Screens.waitFor(() -> items.getCount() > 4));
		items.setSelection(4);
		form.findViewById(R.id.bt_choice_cover).performClick();
		dialogButton(AlertDialog.BUTTON_POSITIVE);// 拍照
		// The camera's answer is a 320x240 bitmap, followed by the crop result.
		pickPicture(activity, MediaStore.ACTION_IMAGE_CAPTURE,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
		type(form, R.id.et_author_info, "作者简介");
		type(form, R.id.et_book_info, "书的简介");
		type(form, R.id.et_speek, "朗读者的话");
		publish(form, "新书一本");
		// Publishing moves to the upload screen, where the first recording is ticked and sent.
		uploadFirst(Screens.shown(activity, UploaPublicFileFragment.class).getView());

		// tab() starts a new activity, so the list is loaded afresh.
		ListView mine = (ListView) tab().findViewById(R.id.mine_list_public);// the user comes back later
		assertEquals(asList("新书一本"), rows(mine, R.id.mine_info_book_tv_index_title));
		// The row's item id is used as the book id for the requests below.
		String id = String.valueOf(mine.getItemIdAtPosition(0));

		AtomicReference<InfoBookDetail> book = new AtomicReference<InfoBookDetail>();
		new NetDailyBookDetail(id, (msg, info) -> book.set(info), null);
		// The result of waitFor chooses between the loaded book and null.
		InfoBookDetail b = Screens.waitFor(() -> book.get() != null) ? book.get() : null;
		// The saved category is split on "/", and its second part must be the title of the chosen
		// spinner item.
		assertEquals(asList("新书一本", "江照", "林朗", "作者简介", "书的简介", "朗读者的话", ((Info) items.getSelectedItem()).getTitle()),
				asList(b.getBookname(), b.getAuthor(), b.getUsername(), b.getWriterdesc(), b.getBookdesc(), b.getWriteword(),
						b.getCategory().split("/")[1]));
		// The cover the app wrote to avater.jpg in the storage root must equal the file served at
		// the book's surface address.
		byte[] cover = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "avater.jpg").toPath());
		assertArrayEquals(cover, fetch(b.getSurface()));
		// The details reply must carry the price label that rb_ten stands for, the last price
		// clicked.
		assertTrue(new String(fetch("http://www.reading-service.example/index.php?app=task&ac=details&actions=app&id=" + id),
				StandardCharsets.UTF_8).contains("\"cost\":\"十元\""));// the price chosen last

		AtomicReference<List<InfoDetailContents>> chapters = new AtomicReference<List<InfoDetailContents>>();
		new NetBookDetailContents(id, (msg, list) -> chapters.set(list), null);
		assertTrue(Screens.waitFor(() -> chapters.get() != null));
		assertEquals("chapter-1", chapters.get().get(0).getZa_name());
		// The uploaded chapter keeps the recording's file name and its exact bytes.
		assertArrayEquals(AUDIO, fetch(chapters.get().get(0).getAudio_url()));// the recording arrived whole
	}

	@Test
	public void recommendationIsSent() throws Exception {
		IndexActivity activity = mine("推荐人");
		View form = open(activity, R.id.bt_recomment, RecommFragment.class);
		AdapterView<?> kinds = (AdapterView<?>) form.findViewById(R.id.spinner_recom);
		// Waits until the category spinner has loaded more than one item.
		assertTrue(Screens.waitFor(() -> kinds.getCount() > 1));
		kinds.setSelection(1);
		type(form, R.id.et_recomm, "雨巷里的旧邮筒");
		type(form, R.id.et_address, "http://www.booksite.example/book/1");
		type(form, R.id.et_case, "值得一听");
		form.findViewById(R.id.bt_addrecom).performClick();
		toast("上传成功");
		// A second submit is sent, and the screen is left before its reply. settle then runs the
		// reply with the screen gone.
		form.findViewById(R.id.bt_addrecom).performClick();
		activity.onBackPressed();// the user leaves before the reply comes
		Screens.settle();
	}

	@Test
	public void applicationIsSentWithOrWithoutCoverAndItsRecordingUploaded() throws Exception {
		IndexActivity activity = mine("申请人");
		View form = open(activity, R.id.bt_apply, ApplyFragment.class);
		form.findViewById(R.id.bt_apply_file).performClick();
		// With no recording yet, the file button only shows a toast.
		toast("没有录音文件");
		View hold = form.findViewById(R.id.bt_ly);
		// Presses the hold-to-record button at time 0.
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The file is written under TestRecord, named after the current second.
		File recording = new File(Config.BASE_PATH + "TestRecord",
				new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp3");
		Files.write(recording.toPath(), AUDIO);// where AudioRecorder records
		// Advances the main looper by 1.5 s, so the hold is long enough for the recording to be
		// kept.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(recording.exists());// long enough to keep
		form.findViewById(R.id.bt_apply_file).performClick();
		uploadFirst(Screens.shown(activity, UploaFileFragment.class).getView());
		// Pops the upload screen to return to the form.
		activity.getSupportFragmentManager().popBackStackImmediate();

		form.findViewById(R.id.bt_apply_next).performClick();
		toast("请填入完整信息");
		type(form, R.id.et_bookname, "雨巷里的旧邮筒");
		type(form, R.id.et_appler, "申请人");
		// A name and an applicant are enough to send the form, even without a cover.
		form.findViewById(R.id.bt_apply_next).performClick();// no cover yet
		toast("上传成功");

		File picture = new File(Config.BASE_PATH, "picked.png");
		// A 200x200 PNG is saved in the folder, ready to be picked from the gallery.
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		form.findViewById(R.id.bt_apply_icon).performClick();
		// The negative button chooses the gallery. The gallery's answer points at the PNG's file
		// URI.
		dialogButton(AlertDialog.BUTTON_NEGATIVE);// 相册
		pickPicture(activity, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(picture)));
		// The crop result is saved as pictue/avater.jpg under BASE_PATH.
		assertTrue(new File(Config.BASE_PATH + "pictue/avater.jpg").exists());
		form.findViewById(R.id.bt_apply_next).performClick();
		toast("上传成功");
	}

	@Test
	public void loggedOutUserIsAskedToLogIn() throws Exception {
		IndexActivity activity = mine(null);
		// Each of the three buttons answers a logged-out user with the login toast.
		for (int button : new int[] { R.id.bt_public, R.id.bt_recomment, R.id.bt_apply }) {
			activity.findViewById(button).performClick();
			toast("请先登录...");
		}
	}

	@Test
	public void myBooksAndMyCollectionsPage() throws Exception {
		IndexActivity activity = mine("多产作者");
		View form = open(activity, R.id.bt_public, PublicVoiceBookFragment.class);
		// Eleven books are published, one more than the first page holds.
		for (int i = 1; i <= 11; i++) {
			publish(form, "第" + i + "本");
		}
		activity = tab();
		ListView books = (ListView) open(activity, R.id.index_voice_recomm_more, MineVoiceBookMoreListFragment.class)
				.findViewById(R.id.mine_voice_book_more_list);
		assertTrue(Screens.waitFor(() -> books.getCount() > 1));
		// The first page shows ten rows.
		assertEquals(10, books.getCount() - books.getFooterViewsCount());
		// Asking for the next page brings the total to 11.
		assertEquals(11, nextPage(books));
		books.getChildAt(0).findViewById(R.id.mine_book_more_tv_title_rec).performClick();
		// Tapping a row's title opens the book's detail screen.
		assertNotNull(Screens.shown(activity, VoiceBookDetilFragment.class));

		// Collections are made on the service's web site only: log in as a seeded user who has two.
		activity.getSharedPreferences("MineId", Activity.MODE_PRIVATE).edit().putString("MineId", "1").commit();
		activity = tab();
		ListView collections = (ListView) open(activity, R.id.index_star_recomm_more, MineOmnListMoreFragment.class)
				.findViewById(R.id.mine_omn_more_list);
		assertEquals(asList("雨天听的散文", "诗与远方"), rows(collections, R.id.mine_omn_list_tv_index_title));
		// With only two collections, asking for the next page adds nothing, and the count stays 2.
		assertEquals(2, nextPage(collections));
		collections.getChildAt(0).findViewById(R.id.mine_omn_list_tv_index_title).performClick();
		assertNotNull(Screens.shown(activity, OmnibusDetilFragment.class));
	}
}
