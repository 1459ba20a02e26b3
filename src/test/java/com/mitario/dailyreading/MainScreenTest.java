/*
 * Starts IndexActivity through Screens.startMain against the reading service. It checks that the
 * daily pages' grids and lists fill, that the tabs switch which panel is visible, and that the
 * header avatar depends on login. It also checks that a start with no network shows again the
 * texts stored by the last online start. count reads an adapter's size. texts flattens every
 * TextView under a view into one string, so pages from two activity instances can be compared as
 * text.
 */
package com.mitario.dailyreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitario.dailyreading.activity.IndexActivity;
import com.mitario.dailyreading.adapter.BookKindsParenAdapter;

/** Issue 5: the main screen, its tabs and the five daily pages, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private static int count(View screen, int id) {
		// Reads the adapter's item count, not its child views, so items not yet laid out still
		// count.
		return ((AdapterView<?>) screen.findViewById(id)).getAdapter().getCount();
	}

	/** Every text that the view and its children show. */
	private static String texts(View view) {
		// A TextView gives its text followed by a "|" separator, so adjacent texts stay apart in
		// the joined string.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		// The instanceof test sits in the loop condition, so a view that is not a group adds
		// nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	@Test
	public void dailyPagesFillFromTheServiceAndTheTabsSwitch() throws Exception {
		IndexActivity main = Screens.startMain();
		View screen = main.getWindow().getDecorView();
		assertTrue(count(screen, R.id.grid_index) > 0);
		assertTrue(count(screen, R.id.grid_daily) > 0);
		// The voice grid must hold exactly six items. The other pages only need to be non-empty.
		assertEquals(6, count(screen, R.id.grid_voice));
		assertTrue(count(screen, R.id.mylist_read_test) > 0);
		assertTrue(count(screen, R.id.grid_daily_reader) > 0);
		assertEquals(3, count(screen, R.id.list_omn));
		assertEquals(3, count(screen, R.id.list_new_omn));
		// The category adapter returns group rows. The first is checked by name, and its first
		// child by id.
		BookKindsParenAdapter kinds = (BookKindsParenAdapter) ((AdapterView<?>) main.findViewById(R.id.voice_bookkinds))
				.getAdapter();
		assertEquals("文学", kinds.getItem(0).getBc_name());
		assertEquals("101", kinds.getItem(0).getInfoKind().get(0).getId_item());
		// logged out: the header keeps its placeholder
		assertTrue(!(((ImageView) main.findViewById(R.id.bt_mine_icon)).getDrawable() instanceof TransitionDrawable));

		// rb_omnibu moves the daily pager to page index 3.
		main.findViewById(R.id.rb_omnibu).performClick();
		assertEquals(3, ((ViewPager) main.findViewById(R.id.content)).getCurrentItem());
		main.findViewById(R.id.bt_bbs).performClick();
		// settle runs the looper so the tab switch is applied. After it the web view is visible
		// and the pager is hidden.
		Screens.settle();
		assertTrue(main.findViewById(R.id.wv_show).isShown());
		assertTrue(!main.findViewById(R.id.content).isShown());
		main.findViewById(R.id.bt_mine).performClick();
		Screens.settle();
		assertTrue(main.findViewById(R.id.index_bt_login).isShown());
		main.findViewById(R.id.bt_more).performClick();
		Screens.settle();
		assertTrue(main.findViewById(R.id.bt_more_exit).isShown());
		main.findViewById(R.id.bt_daily).performClick();
		Screens.settle();
		// Back on the daily tab, the pager is visible again and the More tab's exit button is
		// hidden.
		assertTrue(main.findViewById(R.id.content).isShown() && !main.findViewById(R.id.bt_more_exit).isShown());
	}

	@Test
	public void headerAvatarShowsTheLoggedInUsersFace() throws Exception {
		// The login is stored before the screen starts, so the screen's first load already sees
		// the user.
		Screens.login(RuntimeEnvironment.getApplication(), "头像读者");
		IndexActivity main = Screens.startMain();
		// Glide fades from the placeholder into the face that it loaded from the service
		assertTrue(((ImageView) main.findViewById(R.id.bt_mine_icon)).getDrawable() instanceof TransitionDrawable);
	}

	@Test
	public void offlineThePagesShowWhatTheLastOnlineLoadStored() throws Exception {
		// A first start runs and is discarded, so the start measured below is not the app's first.
		Screens.startMain();
		View online = Screens.startMain().getWindow().getDecorView();
		String books = texts(online.findViewById(R.id.grid_index));
		String voice = texts(online.findViewById(R.id.grid_voice));
		String kinds = texts(online.findViewById(R.id.voice_bookkinds));
		String omnibus = texts(online.findViewById(R.id.list_omn));
		String newOmnibus = texts(online.findViewById(R.id.list_new_omn));

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app is made to see itself as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		View offline = Screens.startMain().getWindow().getDecorView();
		assertEquals(books, texts(offline.findViewById(R.id.grid_index)));
		// Only a prefix is compared, because the offline voice grid may show more after the stored
		// rows.
		assertTrue(texts(offline.findViewById(R.id.grid_voice)).startsWith(voice));
		// the category request goes out anyway and the service here still answers it: stored rows, then the reply
		assertEquals(kinds + kinds, texts(offline.findViewById(R.id.voice_bookkinds)));
		assertEquals(omnibus, texts(offline.findViewById(R.id.list_omn)));
		assertEquals(newOmnibus, texts(offline.findViewById(R.id.list_new_omn)));
		// Offline, the daily reader grid holds four items.
		assertEquals(4, count(offline, R.id.grid_daily_reader));
	}
}
