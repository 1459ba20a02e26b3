/*
 * Drives the account screens end to end under Robolectric against a running reading service. Each
 * test taps through activities and fragments and reads toasts and dialogs through the shadows. It
 * then checks the outcome both on screen and by querying the service directly with the app's own
 * net classes. Helpers chain activities through the next started intent, fill text fields, wait on
 * toasts and fetch a user's current record, with waits going through Screens.
 */
package com.mitario.dailyreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitario.dailyreading.activity.AdviceActivity;
import com.mitario.dailyreading.activity.IndexActivity;
import com.mitario.dailyreading.activity.LoginActivity;
import com.mitario.dailyreading.activity.RegisterActivity;
import com.mitario.dailyreading.adapter.MineBookInfoAdapter;
import com.mitario.dailyreading.config.Config;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.net.InfoUserDetail;
import com.mitario.dailyreading.net.NetDailyUserInfoDetail;
import com.mitario.dailyreading.net.NetLogin;
import com.mitario.dailyreading.net.NetMineStarInfo;
import com.mitario.dailyreading.second.fragment.ChangeWordFragment;
import com.mitario.dailyreading.second.fragment.MineInfoFragment;
import com.mitario.dailyreading.second.fragment.MineOmnListMoreFragment;
import com.mitario.dailyreading.second.fragment.MineVoiceBookMoreListFragment;
import com.mitario.dailyreading.second.fragment.VoiceBookDetilFragment;

/** Issue 6: register, log in and out, my profile, the Mine tab and feedback, against the reading service. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Takes the intent the screen just started and checks that it targets the expected class. It
	 * then builds and sets up that activity from the same intent, so its extras arrive; a screen
	 * that started nothing fails here on a null intent.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Polls until the latest toast carries this exact text and returns the outcome of
	 * Screens.waitFor, for use inside assertTrue.
	 */
	private static boolean toasted(final String text) throws Exception {
		return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The user as the reading service has it now. */
	private static InfoUserDetail user(String uid) throws Exception {
		// The callback fills a holder because a captured local cannot be assigned; with no fail
		// callback, a failed query leaves the holder empty and this returns null.
		final AtomicReference<InfoUserDetail> user = new AtomicReference<InfoUserDetail>();
		new NetDailyUserInfoDetail(uid, (msg, info) -> user.set(info), null);
		Screens.waitFor(() -> user.get() != null);
		return user.get();
	}

	private static void logIn(LoginActivity login, String email, String pass) {
		type(login, R.id.et_email, email);
		type(login, R.id.et_pass, pass);
		login.findViewById(R.id.bt_login).performClick();
	}

	@Test
	public void registerLogInAndLogOut() throws Exception {
		IndexActivity main = Screens.startMain();
		main.findViewById(R.id.bt_mine_icon).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		// A fresh address on each run, so registering never collides with an account left on the
		// service by an earlier run.
		String email = "reg" + System.nanoTime() + "@test.example";
		type(register, R.id.et_user_name, "小林");
		type(register, R.id.et_user_emial, email);
		type(register, R.id.et_user_pass, "pw-1");
		type(register, R.id.et_user_creatpass, "pw-1");
		register.findViewById(R.id.bt_regist).performClick();
		assertTrue(toasted("注册成功"));
		LoginActivity second = next(register, LoginActivity.class);

		// An address without an at sign is refused on the screen: the toast is checked right after
		// the click, without waiting, and no screen follows.
		logIn(second, "reg.test.example", "pw-1");
		assertEquals(second.getString(R.string.emailno), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(second).getNextStartedActivity());

		logIn(second, email, "pw-1");
		// The login screen finishes once the service has answered, so the next intent is read only
		// after it is finishing.
		Screens.waitFor(() -> second.isFinishing());
		IndexActivity again = next(second, IndexActivity.class);
		// The stored id belongs to the new account, whose name the service returns.
		assertEquals("小林", user(Config.getId(again)).getUsername());
		Screens.settle();
		again.findViewById(R.id.bt_mine_icon).performClick();
		MineInfoFragment info = Screens.shown(again, MineInfoFragment.class);
		assertEquals("小林", ((TextView) info.getView().findViewById(R.id.tv_nickname)).getText().toString());

		info.getView().findViewById(R.id.bt_mine_exit).performClick();
		// Confirms the exit dialog; after the settle the stored id is gone and the profile button
		// leads to the login screen again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertNull(Config.getId(again));
		again.findViewById(R.id.bt_mine_icon).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackIsSentAndEmptyOrLoggedOutFeedbackRefused() throws Exception {
		IndexActivity main = Screens.startMain();
		main.findViewById(R.id.bt_more).performClick();
		Screens.settle();
		main.findViewById(R.id.bt_more_advice).performClick();
		AdviceActivity loggedOut = next(main, AdviceActivity.class);
		type(loggedOut, R.id.et_advice, "希望多些童话");
		loggedOut.findViewById(R.id.refer).performClick();
		// Logged out, the feedback is refused before anything is sent.
		assertEquals(main.getString(R.string.plaseLogin), ShadowToast.getTextOfLatestToast());

		Screens.login(main, "小苏");
		main.findViewById(R.id.bt_more_advice).performClick();
		AdviceActivity advice = next(main, AdviceActivity.class);
		advice.findViewById(R.id.refer).performClick();
		// Logged in but with an empty message, the refusal is also immediate; only a real message
		// waits for the service and then closes the screen.
		assertEquals(main.getString(R.string.noContent), ShadowToast.getTextOfLatestToast());
		type(advice, R.id.et_advice, "希望多些童话");
		advice.findViewById(R.id.refer).performClick();
		assertTrue(toasted("感谢您的反馈"));
		assertTrue(advice.isFinishing());
	}

	@Test
	public void sexAndPasswordChangesReachTheService() throws Exception {
		String uid = Screens.login(RuntimeEnvironment.getApplication(), "小周");
		String email = user(uid).getEmail();
		IndexActivity main = Screens.startMain();
		main.findViewById(R.id.bt_mine_icon).performClick();
		MineInfoFragment info = Screens.shown(main, MineInfoFragment.class);
		info.getView().findViewById(R.id.bt_mine_sex).performClick();
		// Item 2 of the sex dialog shows as 女 and is stored on the service as "2"; reopening the
		// profile shows that the value was kept.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(toasted("修改成功"));
		assertEquals("女", ((TextView) info.getView().findViewById(R.id.bt_mine_sex)).getText().toString());
		assertEquals("2", user(uid).getSex());
		main.onBackPressed();
		main.findViewById(R.id.bt_mine_icon).performClick();
		info = Screens.shown(main, MineInfoFragment.class);
		assertEquals("女", ((TextView) info.getView().findViewById(R.id.bt_mine_sex)).getText().toString());

		// The password change assumes pw-1 is the current password of an account made by
		// Screens.login, as the other tests also assume.
		info.getView().findViewById(R.id.mine_bt_next).performClick();
		ChangeWordFragment change = Screens.shown(main, ChangeWordFragment.class);
		type(main, R.id.et_emil_chioce, email);
		type(main, R.id.et_prement, "pw-1");
		type(main, R.id.et_new_word, "pw-2");
		change.getView().findViewById(R.id.bt_sure).performClick();
		assertTrue(toasted("密码修改成功"));
		final AtomicReference<String> loggedIn = new AtomicReference<String>();
		// Both callbacks fill the holder so the wait ends either way; on failure the message, not
		// the id, reaches the assertion.
		new NetLogin(email, "pw-2", (msg, mine) -> loggedIn.set(mine.getUserId()), msg -> loggedIn.set(msg));
		Screens.waitFor(() -> loggedIn.get() != null);
		assertEquals(uid, loggedIn.get());
	}

	@Test
	public void offlineMyMoreListsStopLoading() throws Exception {
		Screens.login(RuntimeEnvironment.getApplication(), "离线人");
		IndexActivity main = Screens.startMain();
		main.findViewById(R.id.bt_mine).performClick();
		Screens.settle();
		// The Mine tab is loaded first and then the network is taken away, so the two "more" lists
		// open offline; both lists stay visible and a network error toast is shown.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.index_voice_recomm_more).performClick();
		View books = Screens.shown(main, MineVoiceBookMoreListFragment.class).getView();
		assertEquals(View.VISIBLE, books.findViewById(R.id.mine_voice_book_more_list).getVisibility());
		main.onBackPressed();
		main.findViewById(R.id.index_star_recomm_more).performClick();
		View collections = Screens.shown(main, MineOmnListMoreFragment.class).getView();
		assertEquals(View.VISIBLE, collections.findViewById(R.id.mine_omn_more_list).getVisibility());
		assertEquals("网络异常！请检查网络", ShadowToast.getTextOfLatestToast());
	}

	/** Publishes a book for the user as the publishing screen posts it. */
	private static void publish(String uid, String name) throws Exception {
		// Posts the form fields straight to the service; the name is URL-encoded as UTF-8 because
		// the titles here are Chinese.
		HttpURLConnection post = (HttpURLConnection) new URL("http://www.reading.example/index.php?app=task&ac=app_post")
				.openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(("uid=" + uid + "&ddlBItem=101&txtbookname=" + URLEncoder.encode(name, "UTF-8")).getBytes());
		assertEquals(200, post.getResponseCode());
	}

	@Test
	public void mineTabListsTheUsersBooksAfterLogin() throws Exception {
		String uid = Screens.login(RuntimeEnvironment.getApplication(), "小陈");
		String email = user(uid).getEmail();
		publish(uid, "春");
		publish(uid, "夏");
		// Clearing the stored id makes the main screen start logged out, so publishing asks for a
		// login first.
		RuntimeEnvironment.getApplication().getSharedPreferences("MineId", 0).edit().clear().commit();
		ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity main = controller.get();
		main.findViewById(R.id.bt_mine).performClick();
		Screens.settle();
		main.findViewById(R.id.bt_public).performClick();
		assertEquals("请先登录...", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.index_bt_login).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		logIn(login, email, "pw-1");
		Screens.waitFor(() -> login.isFinishing());
		// The tab's lists are awaited only after this pause and resume, which follows the finished
		// login.
		controller.pause().resume();
		final ListView books = (ListView) main.findViewById(R.id.mine_list_public);
		Screens.waitFor(() -> books.getAdapter().getCount() == 2);
		MineBookInfoAdapter adapter = (MineBookInfoAdapter) books.getAdapter();
		assertEquals(View.VISIBLE, main.findViewById(R.id.index_ll_content_mine).getVisibility());
		// Newest first: 夏, published second, heads the list.
		assertEquals("夏", adapter.getItem(0).getTitle());
		assertTrue(adapter.getItem(1).getSurface().endsWith(".png"));

		List<InfoBookList> starred = new ArrayList<InfoBookList>();
		// The starred books are fetched straight from the service, and the wait needs both that
		// list and the tab's list filled with the same count.
		new NetMineStarInfo((msg, list) -> starred.addAll(list), null);
		ListView stars = (ListView) main.findViewById(R.id.mine_list_star);
		assertTrue(Screens.waitFor(() -> !starred.isEmpty() && stars.getAdapter().getCount() == starred.size()));
		View row = stars.getAdapter().getView(0, null, stars);
		assertEquals(starred.get(0).getBookname(),
				((TextView) row.findViewById(R.id.mine_info_star_tv_index_title)).getText().toString());
		stars.performItemClick(row, 0, 0);
		assertEquals(starred.get(0).getBookId() + "", Screens.shown(main, VoiceBookDetilFragment.class).getStringId());
		main.onBackPressed();
		// A tap on a starred row and a tap on a book row each open the detail page for that item's
		// id.
		books.performItemClick(adapter.getView(0, null, books), 0, 0);
		assertEquals(adapter.getItem(0).getId(), Screens.shown(main, VoiceBookDetilFragment.class).getStringId());
		main.onBackPressed();

		// logged out and in again while the tab lives, then logged in as another user who has no books
		main.getSharedPreferences("MineId", 0).edit().clear().commit();
		// Each pause and resume follows a change to the stored id: logged out, back in as the same
		// user with both books, then a new user with none.
		controller.pause().resume();
		main.getSharedPreferences("MineId", 0).edit().putString("MineId", uid).commit();
		controller.pause().resume();
		Screens.settle();
		assertEquals(2, books.getAdapter().getCount());
		Screens.login(main, "小吴");
		controller.pause().resume();
		Screens.settle();
		assertEquals(0, books.getAdapter().getCount());

		controller.pause().stop().destroy();// the tab's logout receiver goes with it
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Config.INTENT_CLEAN_NUM)));
	}
}
