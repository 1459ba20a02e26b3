/*
 * Drives the main screen under Robolectric against the reading service and checks reader features
 * end to end: the follow toggle, message-board posts, private messages, the test hall's tabs
 * across a rotation, and voting. Each test starts a fresh main screen. Where the service must know
 * the user, the test first registers a brand-new account through Screens.login. Counts shown or
 * changed on screen are checked against what the service itself reports through counts, not only
 * against the screen. All waiting goes through Screens.waitFor, which idles the main looper where
 * the app's replies arrive.
 */
package com.mitario.dailyreading;

import static com.mitario.dailyreading.Screens.shown;
import static com.mitario.dailyreading.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitario.dailyreading.activity.IndexActivity;
import com.mitario.dailyreading.bookdetil.SendToReaderMsgFragment;
import com.mitario.dailyreading.net.InfoTestVoiceList;
import com.mitario.dailyreading.net.NetDailyUserInfoDetail;
import com.mitario.dailyreading.second.fragment.MassageBoardFragment;
import com.mitario.dailyreading.second.fragment.ReaderInfoFragment;
import com.mitario.dailyreading.second.fragment.ReaderNewFragment;
import com.mitario.dailyreading.second.fragment.VioceTestFragment;
import com.mitario.dailyreading.second.fragment.VoiceTallFragment;

/** Issue 9: reader lists and profiles, follow, messages, the test hall and voting, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	/**
	 * Reads the text of a view in the fragment's current layout; throws ClassCastException if that
	 * id is not a TextView.
	 */
	private static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	private static void click(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
	}

	/** Taps a button and waits for the toast it leads to. */
	private static String toastAfter(Fragment f, int id) throws Exception {
		// Clears recorded toasts first so a toast left by an earlier tap cannot satisfy the wait;
		// otherwise a second tap on the same button would return the previous text at once.
		ShadowToast.reset();
		click(f, id);
		// The result of waitFor is not checked, so on timeout this returns null and the caller's
		// assertEquals fails.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The reader's details as the service has them now: {followers, message-board posts}. */
	private static String[] counts(String userId) throws Exception {
		// The callback fills the holder once the service answers: index 0 is the followed count
		// and index 1 the topic count, both as the service's strings.
		AtomicReference<String[]> got = new AtomicReference<String[]>();
		new NetDailyUserInfoDetail(userId, (msg, u) -> got.set(new String[] { u.getCount_followed(), u.getCount_topic() }),
				null);
		waitFor(() -> got.get() != null);
		return got.get();
	}

	@Test
	public void readerListOpensAProfileWhereFollowAgreesWithTheService() throws Exception {
		IndexActivity main = Screens.startMain();
		Screens.login(main, "读者测试");
		// Opens the full reader list from the main screen's more button.
		main.findViewById(R.id.bt_reader_more).performClick();
		ReaderNewFragment list = shown(main, ReaderNewFragment.class);
		GridView grid = (GridView) list.getView().findViewById(R.id.grid);
		// The grid fills only after the list request answers, so the test waits before clicking
		// its first cell.
		assertTrue(waitFor(() -> grid.getAdapter().getCount() > 0));
		grid.performItemClick(null, 0, 0);
		ReaderInfoFragment profile = shown(main, ReaderInfoFragment.class);
		// The profile's own grid filling marks that the profile request has answered and its texts
		// are set.
		assertTrue(waitFor(() -> ((GridView) profile.getView().findViewById(R.id.user_info_grid)).getAdapter().getCount() > 0));
		// The text of this view serves as the reader's id passed to counts.
		String reader = text(profile, R.id.user_info_image_user_icon);
		String followers = counts(reader)[0];

		// Following shows the success toast, the button then offers to unfollow, and the service
		// count rises by one: "5" before becomes 6 when parsed.
		assertEquals("关注成功", toastAfter(profile, R.id.bt_attention));
		assertEquals("取消关注", text(profile, R.id.bt_attention));
		assertEquals(Integer.parseInt(followers) + 1, Integer.parseInt(counts(reader)[0]));
		// Tapping again unfollows. The last check compares strings, so the service must report
		// exactly the string read at the start.
		assertEquals("已取消关注", toastAfter(profile, R.id.bt_attention));
		assertEquals("加关注", text(profile, R.id.bt_attention));
		assertEquals(followers, counts(reader)[0]);
	}

	@Test
	public void messagesReachTheReaderAndEmptyOnesAreRefused() throws Exception {
		IndexActivity main = Screens.startMain();
		Screens.login(main, "留言测试");
		// Switches the main screen to the reader tab; settle lets its reader grid load before it
		// is read.
		main.findViewById(R.id.rb_reader).performClick();
		Screens.settle();
		GridView readers = (GridView) main.findViewById(R.id.grid_daily_reader);
		// Builds a fresh row view for position 0 from the adapter and taps its icon, relying on
		// the click listener the adapter sets in getView; the row need not be on screen.
		readers.getAdapter().getView(0, null, readers).findViewById(R.id.reader_book_icon).performClick();
		ReaderInfoFragment profile = shown(main, ReaderInfoFragment.class);
		// Here the profile counts as ready once the reader id text is non-empty.
		assertTrue(waitFor(() -> text(profile, R.id.user_info_image_user_icon).length() > 0));
		String reader = text(profile, R.id.user_info_image_user_icon);
		String posts = counts(reader)[1];

		// In this app's layout, tapping this view opens the message board.
		click(profile, R.id.user_info_tv_sex);
		MassageBoardFragment board = shown(main, MassageBoardFragment.class);
		// Sending with the field empty must be refused with a toast before any post is made.
		assertEquals("内容不能为空", toastAfter(board, R.id.massage_board_bt_reader_send));
		((TextView) board.getView().findViewById(R.id.et_msg_board)).setText("读得真好");
		assertEquals("留言成功", toastAfter(board, R.id.massage_board_bt_reader_send));
		// After a successful post, the service's post count rises by one: 3 becomes 4.
		assertEquals(Integer.parseInt(posts) + 1, Integer.parseInt(counts(reader)[1]));

		// Pops the board so the profile, still held in profile, is shown again for the next tap.
		main.getSupportFragmentManager().popBackStackImmediate();
		click(profile, R.id.bt_send_msg);
		SendToReaderMsgFragment send = shown(main, SendToReaderMsgFragment.class);
		// The same empty-then-filled check for a private message, which has its own refusal text.
		assertEquals("请输入信息", toastAfter(send, R.id.bt_send_msg_toreader));
		((TextView) send.getView().findViewById(R.id.et_send_msg)).setText("你好");
		assertEquals("发送成功", toastAfter(send, R.id.bt_send_msg_toreader));
	}

	@Test
	public void theTestHallKeepsOneListPerTabThroughARotation() throws Exception {
		// No login here; the hall's lists load without a user.
		IndexActivity main = Screens.startMain();
		main.findViewById(R.id.rb_reader).performClick();
		Screens.settle();
		main.findViewById(R.id.test_voice).performClick();
		// Chooses the hot tab before rotating, so the check below shows that the choice survives.
		click(shown(main, VioceTestFragment.class), R.id.bt_voice_hot);
		Screens.settle();
		// rotate recreates the last started main screen from its saved state, so the hall must be
		// looked up again in the new activity.
		VioceTestFragment hall = shown(Screens.rotate(), VioceTestFragment.class);
		// Exactly two child fragments, one per tab, with the hot one starred as visible; any extra
		// tab fragment after recreation would add a name and fail the equality.
		assertEquals("TestVoiceNewFragment TestVoiceHotFragment*", Screens.children(hall));
		click(hall, R.id.bt_voice_new);
		// Switching back moves the star without adding a fragment.
		assertEquals("TestVoiceNewFragment* TestVoiceHotFragment", Screens.children(hall));
	}

	/** Opens the test with this id from the hall's New list. */
	private static VoiceTallFragment openTest(IndexActivity main, String id) throws Exception {
		VioceTestFragment hall = shown(main, VioceTestFragment.class);
		ListView list = (ListView) hall.getView().findViewById(R.id.list_voice_new);
		// The new list fills only after its request answers.
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 0));
		// Scans every row for the matching test id and taps the title of a freshly built row view;
		// if no row matches, shown waits its full limit and returns null.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (id.equals(((InfoTestVoiceList) list.getAdapter().getItem(i)).getVoiceId())) {
				list.getAdapter().getView(i, null, list).findViewById(R.id.test_voice_more_tv_title_etst_voice).performClick();
			}
		}
		return shown(main, VoiceTallFragment.class);
	}

	@Test
	public void testHallVotesOnceThenAlreadyVotedAndClosed() throws Exception {
		IndexActivity main = Screens.startMain();
		// A fresh account, so this user starts with no votes on any test.
		Screens.login(main, "投票测试");
		main.findViewById(R.id.rb_reader).performClick();
		Screens.settle();
		main.findViewById(R.id.test_voice).performClick();
		VioceTestFragment hall = shown(main, VioceTestFragment.class);
		// Visits the hot tab first and waits until its list view exists and has rows, then returns
		// to the new tab, where openTest looks.
		click(hall, R.id.bt_voice_hot);
		assertTrue(waitFor(() -> hall.getView().findViewById(R.id.list_voice_hot) != null));
		ListView hotList = (ListView) hall.getView().findViewById(R.id.list_voice_hot);
		assertTrue(waitFor(() -> hotList.getAdapter().getCount() > 0));
		click(hall, R.id.bt_voice_new);

		// Test id 2 is expected to be open for voting.
		VoiceTallFragment test = openTest(main, "2");
		assertTrue(waitFor(() -> text(test, R.id.voice_tall_detail_tuoguo).length() > 0));
		// The passed and total counts as shown before voting.
		int passed = Integer.parseInt(text(test, R.id.voice_tall_detail_tuoguo));
		int total = Integer.parseInt(text(test, R.id.voice_tall_detail_zongtoupiao));
		// A pass vote raises both counts by one, e.g. 4 passed of 10 becomes 5 of 11; the wait
		// covers the refresh after the toast.
		assertEquals("投票成功", toastAfter(test, R.id.voice_tall_detail_pass));
		assertTrue(waitFor(() -> text(test, R.id.voice_tall_detail_tuoguo).equals(String.valueOf(passed + 1))));
		assertEquals(String.valueOf(total + 1), text(test, R.id.voice_tall_detail_zongtoupiao));
		// A second vote, even with the other button, is refused with the already-voted toast.
		assertEquals("已经投過票", toastAfter(test, R.id.voice_tall_detail_no_pass));

		// Back to the hall, whose new list is already loaded.
		main.getSupportFragmentManager().popBackStackImmediate();
		// Test id 6 is expected to show the passed status, and a vote on it is refused as closed.
		VoiceTallFragment closed = openTest(main, "6");
		assertEquals("已通过", text(closed, R.id.voice_tall_detail_TextView03));
		assertEquals("投票截止", toastAfter(closed, R.id.voice_tall_detail_pass));
	}
}
