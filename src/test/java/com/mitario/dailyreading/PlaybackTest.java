/*
 * Tests playback from IndexActivity's player bar through PlayerService. Robolectric records
 * started services without running them, so the tests build a PlayerService themselves and hand it
 * the intents the app sends. play creates and starts the service from the first tap. After each
 * later tap, forward must be called to deliver the new intents and settle the looper, so the bar
 * shows the service's state. mediaPlays gives every media source a duration so ShadowMediaPlayer
 * can prepare and play it. Expected playlists come from NetBookDetailContents, the request the app
 * itself uses, as "name url" strings.
 */
package com.mitario.dailyreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mitario.dailyreading.activity.IndexActivity;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoDetailContents;
import com.mitario.dailyreading.net.InfoMusic;
import com.mitario.dailyreading.net.NetBookDetailContents;
import com.mitario.dailyreading.second.fragment.VoiceBookDetilFragment;
import com.mitario.dailyreading.server.ReadingServer;
import com.mitario.dailyreading.service.PlayerService;

/** Playback: IndexActivity's player bar, PlayerService, the playlist and the last playlist after a restart. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	@Before
	public void mediaPlays() {
		// ShadowMediaPlayer rejects a data source it has no info for. Here every source gets a
		// 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** The next intent the app sent to PlayerService, waiting for the request behind it. */
	private static Intent nextService() throws Exception {
		// The one-slot array lets the lambda keep the intent it polled. Intents for other services
		// are taken off the queue and skipped.
		Intent[] next = new Intent[1];
		Screens.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& next[0].getComponent().getClassName().equals(PlayerService.class.getName()));
		return next[0];
	}

	/** The chapters of the main screen's first book, read through the app's own request. */
	private static List<InfoDetailContents> chapters(IndexActivity main) throws Exception {
		AtomicReference<List<InfoDetailContents>> list = new AtomicReference<List<InfoDetailContents>>();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.grid_index);
		// The grid's item id at position 0 is used as the book id. The callback runs on the
		// looper, so the wait below lets it fire.
		new NetBookDetailContents("" + grid.getItemIdAtPosition(0), (msg, contents) -> list.set(contents), null);
		Screens.waitFor(() -> list.get() != null);
		return list.get();
	}

	/** The names and addresses of the playlist a start intent carries. */
	private static List<String> playlist(Intent start) {
		List<String> names = new ArrayList<String>();
		for (InfoMusic music : start.<InfoMusic>getParcelableArrayListExtra("info")) {
			// Name and address are joined with a space, so two playlists compare element by
			// element and in order.
			names.add(music.getName() + " " + music.getAudioUrl());
		}
		return names;
	}

	private static List<String> names(List<InfoDetailContents> chapters) {
		List<String> names = new ArrayList<String>();
		for (InfoDetailContents content : chapters) {
			names.add(content.getZa_name() + " " + content.getAudio_url());
		}
		return names;
	}

	/** Taps ▶ on the first book and runs PlayerService with what the app sent it. */
	private static ServiceController<PlayerService> play(IndexActivity main) throws Exception {
		main.findViewById(R.id.ib_daily_index).performClick();
		// The service is created from the first PlayerService intent and then given a start
		// command for it.
		ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, nextService()).create();
		// startCommand returns the controller. forward then delivers anything the app queued in
		// the meantime.
		forward(service.startCommand(0, 0));
		return service;
	}

	/** Hands every intent the app sent to the service since the last call. */
	private static void forward(ServiceController<PlayerService> service) throws Exception {
		// Drains the started-service queue in order and turns each intent into a startCommand on
		// the same instance. It does not check the component, so every queued start reaches this
		// service.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			service.withIntent(intent).startCommand(0, 0);
		}
		Screens.settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String playing(ServiceController<PlayerService> service) {
		// Reads the shadow's data source, which the tests compare with DataSource.toDataSource of
		// the expected URL.
		return shadowOf(service.get().mediaPlayer).getDataSource().toString();
	}

	@Test
	public void listenToAllFromTheMainScreenAndTheBookPageStartsTheChaptersInOrder() throws Exception {
		IndexActivity main = Screens.startMain();
		main.findViewById(R.id.ib_daily_index).performClick();
		Intent start = nextService();
		List<String> chapters = names(chapters(main));
		assertEquals(3, chapters.size());
		assertEquals(chapters, playlist(start));
		// The main screen's play button sends the whole book as the playlist, starting at position
		// 0.
		assertEquals(0, start.getIntExtra("position", -1));

		main.findViewById(R.id.image_book_index).performClick();
		VoiceBookDetilFragment detail = Screens.shown(main, VoiceBookDetilFragment.class);
		// The detail page's listen-all button gets its listener only after the chapters have
		// loaded, which is why the test waits on hasOnClickListeners.
		Screens.waitFor(() -> detail.getView().findViewById(R.id.audio_test_listen_all).hasOnClickListeners());
		detail.getView().findViewById(R.id.audio_test_listen_all).performClick();
		assertEquals(chapters, playlist(nextService()));
	}

	@Test
	public void nextPreviousPauseAndTheNotificationReachTheServiceAndTheBarFollows() throws Exception {
		IndexActivity main = Screens.startMain();
		ServiceController<PlayerService> service = play(main);
		List<InfoDetailContents> chapters = chapters(main);
		assertEquals(chapters.get(0).getZa_name(), text(main, R.id.book_name_tv));
		// While a chapter plays, the play button shows the pause label.
		assertEquals("暂停", text(main, R.id.index_image_btn_play));

		main.findViewById(R.id.index_image_btn_right).performClick();
		// Each bar tap must be forwarded before the bar's text is read, because the bar follows
		// the service.
		forward(service);
		assertEquals(chapters.get(1).getZa_name(), text(main, R.id.book_name_tv));
		assertEquals(DataSource.toDataSource(chapters.get(1).getAudio_url()).toString(), playing(service));
		main.findViewById(R.id.index_image_btn_left).performClick();
		forward(service);
		assertEquals(chapters.get(0).getZa_name(), text(main, R.id.book_name_tv));

		main.findViewById(R.id.index_image_btn_play).performClick();
		forward(service);
		assertFalse(service.get().mediaPlayer.isPlaying());
		assertEquals("播放", text(main, R.id.index_image_btn_play));

		// the notification's next button: its PendingIntent's broadcast (Robolectric keeps the Intent that
		// PlayerService goes on changing, so it is sent here as the system would deliver it)
		main.sendBroadcast(new Intent(Config.INTENT_BUTTON_ACTION).putExtra("button_id", 3).setPackage(main.getPackageName()));
		Screens.settle();
		assertEquals(chapters.get(1).getZa_name(), text(main, R.id.book_name_tv));
		assertEquals("暂停", text(main, R.id.index_image_btn_play));
		assertTrue(service.get().mediaPlayer.isPlaying());

		// its close button stops the service, which neither starts itself again nor ends the process
		main.sendBroadcast(new Intent(Config.INTENT_BUTTON_ACTION).putExtra("button_id", 4).setPackage(main.getPackageName()));
		Screens.settle();
		assertEquals("播放", text(main, R.id.index_image_btn_play));
		// After close, the service has stopped itself. Once it is destroyed, no new start of it is
		// queued.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void aPlaylistLoadedPausedPlaysTheNextChapterOnNext() throws Exception {
		IndexActivity main = Screens.startMain();
		main.findViewById(R.id.ib_daily_index).performClick();
		// The extra asks for the playlist to be loaded but paused, which the next assertion
		// confirms.
		ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, nextService().putExtra("state", 1)).create();
		forward(service.startCommand(0, 0));
		assertFalse(service.get().mediaPlayer.isPlaying());
		main.findViewById(R.id.index_image_btn_right).performClick();
		forward(service);
		// From the paused state, next must both switch to the second chapter and start playing.
		assertEquals(DataSource.toDataSource(chapters(main).get(1).getAudio_url()).toString(), playing(service));
		assertTrue(service.get().mediaPlayer.isPlaying());
		service.destroy();
	}

	@Test
	public void aRingingOrAnsweredCallPausesPlayback() throws Exception {
		IndexActivity main = Screens.startMain();
		ServiceController<PlayerService> service = play(main);
		assertTrue(service.get().mediaPlayer.isPlaying());
		// The shadow's call state is set first. The phone-state broadcast then makes the app read
		// it.
		shadowOf(main.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		Screens.settle();
		assertFalse(service.get().mediaPlayer.isPlaying());
		// Answering the call keeps playback paused, so it does not resume.
		shadowOf(main.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		Screens.settle();
		assertFalse(service.get().mediaPlayer.isPlaying());
		service.destroy();
	}

	@Test
	public void thePlaylistListsTheChaptersAndATapSwitches() throws Exception {
		IndexActivity main = Screens.startMain();
		ServiceController<PlayerService> service = play(main);
		List<InfoDetailContents> chapters = chapters(main);

		main.findViewById(R.id.bt_menu_list).performClick();
		// The menu button opens a dialog whose list shows the playlist.
		AdapterView<?> list = (AdapterView<?>) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_voice_book);
		assertEquals(chapters.size(), list.getAdapter().getCount());
		assertEquals(chapters.get(2).getZa_name(), ((InfoMusic) list.getAdapter().getItem(2)).getName());
		// Position 2 and id 2 pick the third chapter. No row view is passed.
		list.performItemClick(null, 2, 2);
		forward(service);
		assertEquals(chapters.get(2).getZa_name(), text(main, R.id.book_name_tv));
		assertEquals(DataSource.toDataSource(chapters.get(2).getAudio_url()).toString(), playing(service));
		service.destroy();
	}

	@Test
	public void afterARestartTheBarShowsTheLastPlaylist() throws Exception {
		// This activity is built directly with Robolectric rather than through Screens.startMain,
		// so the service is started explicitly first.
		ReadingServer.ensureStarted();
		ActivityController<IndexActivity> first = Robolectric.buildActivity(IndexActivity.class).setup();
		Screens.settle();
		IndexActivity main = first.get();
		main.findViewById(R.id.image_book_index).performClick();
		VoiceBookDetilFragment detail = Screens.shown(main, VoiceBookDetilFragment.class);
		AdapterView<?> audio = (AdapterView<?>) detail.getView().findViewById(R.id.audio_list);
		Screens.waitFor(() -> audio.getAdapter() != null && audio.getAdapter().getCount() == 3);
		// Tapping the second row starts playback at position 1.
		audio.performItemClick(null, 1, 1);// 第二集
		Intent start = nextService();
		assertEquals(1, start.getIntExtra("position", -1));
		String second = start.<InfoMusic>getParcelableArrayListExtra("info").get(1).getName();
		// Runs the full teardown, so whatever the app saves when it leaves is written before the
		// next start.
		first.pause().stop().destroy();

		IndexActivity again = Screens.startMain();
		// The new screen shows the second chapter's name on the bar before any service has run.
		assertEquals(second, text(again, R.id.book_name_tv));
		again.findViewById(R.id.index_image_btn_play).performClick();
		Intent resume = nextService();
		// The resume carries the same playlist and the same position as the original start.
		assertEquals(playlist(start), playlist(resume));
		assertEquals(1, resume.getIntExtra("position", -1));

		// after another restart, next as the first tap plays the chapter after the last one
		nextService();// the resume's seek
		IndexActivity later = Screens.startMain();
		later.findViewById(R.id.index_image_btn_right).performClick();
		// On a freshly restarted screen, next as the first tap must start the service, which then
		// plays the chapter after the one last played.
		ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, nextService()).create();
		forward(service.startCommand(0, 0));
		InfoMusic third = start.<InfoMusic>getParcelableArrayListExtra("info").get(2);
		assertEquals(third.getName(), text(later, R.id.book_name_tv));
		assertEquals(DataSource.toDataSource(third.getAudioUrl()).toString(), playing(service));
		assertTrue(service.get().mediaPlayer.isPlaying());
		service.destroy();
	}
}
