/*
 * Checks the collection lists under Robolectric against the reading service. Helpers open a host
 * fragment, switch its tabs, unwrap list adapters and join row ids into strings such as 5,4,3,2,1,
 * so each tab's order is a single string comparison. Detail pages are checked against chapter
 * names fetched straight from the service. Paging, offline caching and a rebuilt activity are
 * exercised on the same lists.
 */
package com.mitario.dailyreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitario.dailyreading.activity.IndexActivity;
import com.mitario.dailyreading.adapter.OmnibuMoreAdapter;
import com.mitario.dailyreading.adapter.OmnibuMoreNewAdapter;
import com.mitario.dailyreading.bookdetil.OmnibusDetilFragment;
import com.mitario.dailyreading.fragment.RecomOmnibuFragment;
import com.mitario.dailyreading.fragment.RecomOmnibuNewFragment;
import com.mitario.dailyreading.net.InfoDetailContents;
import com.mitario.dailyreading.net.InfoOmnibuNewList;
import com.mitario.dailyreading.net.NetOminbusDetails;
import com.mitario.dailyreading.second.fragment.MineOmnListMoreFragment;
import com.mitario.dailyreading.server.ReadingServer;
import com.mitario.dailyreading.util.LoadListView;

/** Collections (issue 8): the two "more" lists with their tabs and paging, and a collection's detail page. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

	/** The main screen with its collections page, and one of that page's "more" buttons tapped. */
	private static IndexActivity openMore(int button) throws Exception {
		// Opens the collections page first, since the "more" buttons sit on it.
		IndexActivity main = Screens.startMain();
		main.findViewById(R.id.rb_omnibu).performClick();
		main.findViewById(button).performClick();
		return main;
	}

	/** The list of the tab now shown in a collection host, once its first page is in. */
	private static LoadListView tab(Fragment host, int radio) throws Exception {
		// Clicks the tab, then polls the host's child fragments for the visible one and its list
		// until that list has a row. If several children are visible, the last one found wins, and
		// the return may be null or empty if the wait gives up.
		host.getView().findViewById(radio).performClick();
		AtomicReference<LoadListView> list = new AtomicReference<LoadListView>();
		Screens.waitFor(() -> {
			for (Fragment child : host.getChildFragmentManager().getFragments()) {
				if (child != null && child.isVisible()) {
					list.set((LoadListView) child.getView().findViewById(R.id.recom_book_gard_list));
				}
			}
			return list.get() != null && rows(list.get()).getCount() > 0;
		});
		return list.get();
	}

	/** The one list that a collection host shows. */
	private static LoadListView shown(Fragment host) {
		// Exactly one visible child is required, which catches a tab left doubled after the
		// activity is rebuilt.
		List<Fragment> shown = new ArrayList<Fragment>();
		for (Fragment child : host.getChildFragmentManager().getFragments()) {
			if (child != null && child.isVisible()) shown.add(child);
		}
		assertEquals(1, shown.size());
		return (LoadListView) shown.get(0).getView().findViewById(R.id.recom_book_gard_list);
	}

	private static BaseAdapter rows(ListView list) {
		// A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
		// the app's own adapter is unwrapped before rows are counted or read.
		return (BaseAdapter) (list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());
	}

	private static String ids(ListView list) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < rows(list).getCount(); i++) {
			// Row ids are joined by commas; for example, rows with ids 5, 4 and 3 give 5,4,3.
			ids.append(i == 0 ? "" : ",").append(((InfoOmnibuNewList) rows(list).getItem(i)).getOmnId());
		}
		return ids.toString();
	}

	/** Scrolls to the end of the list, as a user does to load the next page; the page past the end adds nothing. */
	private static void page(LoadListView list) throws Exception {
		String before = ids(list);
		// Reports every item as visible, starting at 0, which puts the user at the last row, and
		// then sends the idle state as a finished scroll would.
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The load footer hides once the request is over; the rows are then compared with those
		// from before, since these lists fit on one page.
		assertTrue(Screens.waitFor(() -> list.findViewById(R.id.load_layout).getVisibility() == View.GONE));
		assertEquals(before, ids(list));
	}

	/** Taps a row's title and checks the detail page: the row's header and that collection's own chapters. */
	private static void openRow(IndexActivity main, ListView list, int titleId, String id, String title)
			throws Exception {
		// Builds a fresh view for row 0 and taps its title, so the title's own click handling
		// opens the detail page.
		rows(list).getView(0, null, list).findViewById(titleId).performClick();
		OmnibusDetilFragment detail = Screens.shown(main, OmnibusDetilFragment.class);
		assertEquals(title, ((TextView) detail.getView().findViewById(R.id.tv_omin_detail_title)).getText().toString());
		ListView chapters = (ListView) detail.getView().findViewById(R.id.mylist_list);
		List<String> expected = chapters(id);
		// An empty expectation is refused, so a service failure cannot pass as a match.
		assertFalse(expected.isEmpty());
		assertTrue(Screens.waitFor(() -> chapters.getAdapter().getCount() == expected.size()));
		for (int i = 0; i < expected.size(); i++) {
			assertEquals(expected.get(i), ((InfoDetailContents) chapters.getAdapter().getItem(i)).getZa_name());
		}
	}

	/** A collection's chapter names, as the service gives them to the app. */
	private static List<String> chapters(String id) throws Exception {
		List<String> names = new ArrayList<String>();
		AtomicReference<String> done = new AtomicReference<String>();
		// Both callbacks set done so the wait also ends on failure; names then stays empty.
		new NetOminbusDetails(id, (msg, list, num) -> {
			for (InfoDetailContents chapter : list) names.add(chapter.getZa_name());
			done.set(msg);
		}, msg -> done.set(msg));
		Screens.waitFor(() -> done.get() != null);
		return names;
	}

	@Test
	public void moreRecommendedShowsThreeOrdersPagesAndOpensACollection() throws Exception {
		IndexActivity main = openMore(R.id.omnibu_more);
		RecomOmnibuFragment host = Screens.shown(main, RecomOmnibuFragment.class);
		// recommended collections (tj) newest first, most played first, best marked first
		assertEquals("5,4,3,2,1", ids(tab(host, R.id.rb_graderec)));
		assertEquals("1,5,4,2,3", ids(tab(host, R.id.rb_hostrec)));
		LoadListView list = tab(host, R.id.rb_newrec);
		assertEquals("5,4,2,3,1", ids(list));
		page(list);
		// Rows are opened after paging, so the detail check also covers a list that has been
		// scrolled to its end.
		OmnibuMoreAdapter adapter = (OmnibuMoreAdapter) rows(list);
		openRow(main, list, R.id.omnibu_more_tv_title_rec, adapter.getItem(0).getOmnId(), adapter.getItem(0).getTitle());
	}

	@Test
	public void moreNewestShowsItsTitleTabsPagesAndOpensACollection() throws Exception {
		IndexActivity main = openMore(R.id.newomnibu_more);
		RecomOmnibuNewFragment host = Screens.shown(main, RecomOmnibuNewFragment.class);
		assertEquals("最新悦读单", ((TextView) host.getView().findViewById(R.id.tv_title_newomn)).getText().toString());
		// every collection newest first, most played first, best marked first
		assertEquals("5,4,3,8,2,7,1,6", ids(tab(host, R.id.rb_graderec)));
		assertEquals("6,1,5,4,2,7,3,8", ids(tab(host, R.id.rb_hostrec)));
		LoadListView list = tab(host, R.id.rb_newrec);
		assertEquals("5,4,2,7,3,8,6,1", ids(list));
		page(list);
		OmnibuMoreNewAdapter adapter = (OmnibuMoreNewAdapter) rows(list);
		openRow(main, list, R.id.omnibu_more_tv_title_rec_new, adapter.getItem(0).getOmnId(), adapter.getItem(0).getTitle());
	}

	@Test
	public void myCollectionsOpenTheirOwnDetail() throws Exception {
		// Seeded reader 1 edits collections 1 and 6; no route gives a new account a collection, and seeded
		// accounts have no password, so the id is stored as a login stores it.
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("MineId", Context.MODE_PRIVATE).edit().putString("MineId", "1").commit();
		IndexActivity main = Screens.startMain();
		main.findViewById(R.id.bt_mine).performClick();
		// The tab's list may not exist yet, so the wait checks for the view before counting its
		// two rows.
		assertTrue(Screens.waitFor(() -> main.findViewById(R.id.mine_list_omnibu) != null
				&& ((ListView) main.findViewById(R.id.mine_list_omnibu)).getAdapter().getCount() == 2));
		ListView mine = (ListView) main.findViewById(R.id.mine_list_omnibu);
		openRow(main, mine, R.id.mine_info_omnibu_tv_index_title, "1", "雨天听的散文");
		main.onBackPressed();
		mine.performItemClick(rows(mine).getView(0, null, mine), 0, 0);// a tap on the row beside its title
		assertEquals("雨天听的散文", ((TextView) Screens.shown(main, OmnibusDetilFragment.class).getView()
				.findViewById(R.id.tv_omin_detail_title)).getText().toString());
		main.onBackPressed();
		main.findViewById(R.id.index_star_recomm_more).performClick();
		MineOmnListMoreFragment more = Screens.shown(main, MineOmnListMoreFragment.class);
		// The "more" list of my collections opens the same detail page from its own title view.
		ListView all = (ListView) more.getView().findViewById(R.id.mine_omn_more_list);
		assertTrue(Screens.waitFor(() -> rows(all).getCount() == 2));
		openRow(main, all, R.id.mine_omn_list_tv_index_title, "1", "雨天听的散文");
	}

	@Test
	public void offlineTheListShowsItsCachedRows() throws Exception {
		// A first online visit fills the cache, and the second visit is made offline; offline, the
		// rows come from that cache, the list is shown and the loading image is hidden.
		IndexActivity main = openMore(R.id.omnibu_more);
		tab(Screens.shown(main, RecomOmnibuFragment.class), R.id.rb_graderec);
		main.onBackPressed();
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.omnibu_more).performClick();
		LoadListView list = tab(Screens.shown(main, RecomOmnibuFragment.class), R.id.rb_graderec);
		assertEquals(3, rows(list).getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.recom_book_gard_img_load).getVisibility());
	}

	@Test
	public void aTurnedScreenShowsOneListPerTab() throws Exception {
		// Started here directly because this activity is built without Screens.startMain.
		ReadingServer.ensureStarted();
		int[] buttons = { R.id.omnibu_more, R.id.newomnibu_more };
		List<Class<? extends Fragment>> hosts = Arrays.asList(RecomOmnibuFragment.class, RecomOmnibuNewFragment.class);
		// The expected orders per host, the same strings the two "more" tests check.
		String[] hot = { "1,5,4,2,3", "6,1,5,4,2,7,3,8" }, marked = { "5,4,2,3,1", "5,4,2,7,3,8,6,1" };
		for (int i = 0; i < buttons.length; i++) {
			ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
			Screens.settle();
			controller.get().findViewById(R.id.rb_omnibu).performClick();
			controller.get().findViewById(buttons[i]).performClick();
			// Each host is left on its hot tab before the rebuild. Afterwards the same order must
			// show in a single list, and the next tab must switch that list rather than add a
			// second one.
			tab(Screens.shown(controller.get(), hosts.get(i)), R.id.rb_hostrec);
			controller.recreate();// the screen turns: the activity comes back from its saved state
			Fragment host = Screens.shown(controller.get(), hosts.get(i));
			Screens.settle();
			assertEquals(hot[i], ids(shown(host)));
			tab(host, R.id.rb_newrec);
			assertEquals(marked[i], ids(shown(host)));
		}
	}
}
