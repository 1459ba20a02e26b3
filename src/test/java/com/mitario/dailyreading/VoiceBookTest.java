/*
 * Drives voice-book features of the main screen under Robolectric against the reading service. It
 * covers the more-lists and their paging, category browsing, search, and the detail page with
 * comments, reports, share and collect. It also checks that lists still show their rows offline.
 * Each test gets a fresh main screen from openMain. Helpers find the shown tab's paged list, count
 * data rows without footers, fake the scroll that loads the next page, and read the latest popup
 * window and toast. Rotation checks use Screens.children to require one child fragment per tab,
 * with the chosen one visible.
 */
package com.mitario.dailyreading;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.mitario.dailyreading.activity.IndexActivity;
import com.mitario.dailyreading.bean.Info;
import com.mitario.dailyreading.fragment.RecommBookFragment;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.net.InfoDetailContents;
import com.mitario.dailyreading.net.NetForHotTag;
import com.mitario.dailyreading.second.fragment.*;
import com.mitario.dailyreading.util.LoadListView;

/** Voice books from the main screen: the more-lists, categories, search, the detail page, the offline cache. */
@RunWith(RobolectricTestRunner.class)
public class VoiceBookTest {

	/**
	 * The main screen of the current test, replaced before each test by openMain.
	 */
	private IndexActivity main;

	@Before
	public void openMain() throws Exception {
		main = Screens.startMain();
	}

	/**
	 * Unchecked cast to whatever view type the caller assigns it to; a wrong type fails with
	 * ClassCastException at the caller.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends View> T find(Fragment screen, int id) {
		return (T) screen.getView().findViewById(id);
	}

	/**
	 * Data rows only: footer views such as a load-more row count in getCount, so 10 books with one
	 * footer give 11 minus 1.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getFooterViewsCount();
	}

	/**
	 * Book names in row order; every data row is cast to InfoBookList.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			names.add(((InfoBookList) list.getItemAtPosition(i)).getBookname());
		}
		return names;
	}

	/** The paged book list of the tab a screen shows, once its first page is on screen. */
	private static LoadListView list(Fragment screen) throws Exception {
		// Runs pending child transactions so newly added tabs are in the child manager before the
		// scan.
		screen.getChildFragmentManager().executePendingTransactions();
		for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
			// The first child that is not hidden is taken as the shown tab; null entries are
			// skipped.
			if (tab != null && !tab.isHidden()) {
				LoadListView list = find(tab, R.id.recom_book_gard_list);
				// Waits for the first page of rows and for the list itself to be visible.
				assertTrue(Screens.waitFor(() -> rows(list) > 0 && list.getVisibility() == View.VISIBLE));
				return list;
			}
		}
		throw new AssertionError("no tab shown");
	}

	/** The user scrolls to the last row, which asks for the next page. */
	private static boolean nextPage(LoadListView list, int rows) throws Exception {
		// Reports row 0 as first visible with every row on screen, so the last row counts as
		// reached; the idle scroll state then starts the next page load.
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// True only if the data rows reach exactly the expected total, e.g. 10 growing to 20 for a
		// full second page.
		return Screens.waitFor(() -> rows(list) == rows);
	}

	private static void pick(AdapterView<?> grid, int position) throws Exception {
		// Waits until the adapter has a row at the position; the click passes no view and uses the
		// position as the id.
		assertTrue(Screens.waitFor(() -> grid.getCount() > position));
		grid.performItemClick(null, position, position);
	}

	private View popup() {
		// The content of the popup window the app showed most recently, as Robolectric records it.
		return shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static boolean toast(String text) throws Exception {
		// Toasts are not reset, so a matching toast shown earlier also passes.
		return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the detail page of the main screen's book cell at the position, with its chapters listed. */
	private VoiceBookDetilFragment detail(int position) throws Exception {
		pick((AdapterView<?>) main.findViewById(R.id.grid_index), position);
		VoiceBookDetilFragment detail = Screens.shown(main, VoiceBookDetilFragment.class);
		ListView chapters = find(detail, R.id.audio_list);
		// Every book opened this way is expected to list exactly three chapters.
		assertTrue(Screens.waitFor(() -> chapters.getAdapter() != null && chapters.getCount() == 3));
		return detail;
	}

	@Test
	public void moreRecommendedBooksPageThroughTheirTabs() throws Exception {
		main.findViewById(R.id.recomm_more).performClick();
		RecommBookFragment more = Screens.shown(main, RecommBookFragment.class);
		// The recommended list must grow to 13 rows after one more page.
		assertTrue(nextPage(list(more), 13));
		((RadioButton) find(more, R.id.rb_recom_grade)).setChecked(true);
		// Checking the grade radio button shows another tab, whose list is fetched anew.
		ListView graded = list(more);
		// Marks must be non-increasing from the top, each row compared with the one before: 9.1,
		// 8.7, 8.7 passes, while 8.0 before 8.5 fails.
		for (int i = 1; i < rows(graded); i++) {
			assertTrue(Float.parseFloat(((InfoBookList) graded.getItemAtPosition(i - 1)).getMark()) >= Float
					.parseFloat(((InfoBookList) graded.getItemAtPosition(i)).getMark()));
		}
		find(more, R.id.bt_rebook_serch).performClick();
		assertNotNull(Screens.shown(main, SearchFragment.class));
	}

	@Test
	public void moreVoiceBooksPageThroughTheirTabs() throws Exception {
		main.findViewById(R.id.recomm_voice_more).performClick();
		MoreSerializeFragment more = Screens.shown(main, MoreSerializeFragment.class);
		// The voice list must grow to 20 rows after one more page, and the hot tab shows 10.
		assertTrue(nextPage(list(more), 20));
		((RadioButton) find(more, R.id.rb_host)).setChecked(true);
		assertEquals(10, rows(list(more)));
		// a rotation keeps one list per tab, the chosen one shown
		more = Screens.shown(Screens.rotate(), MoreSerializeFragment.class);
		assertEquals("NewestFragment HottestFragment*", Screens.children(more));
	}

	@Test
	public void aCategoryLeadsToItsBooks() throws Exception {
		List<String> tags = new ArrayList<String>();
		// Asks the service for the hot tags directly, so the layout can be checked against the
		// same list in the same order.
		new NetForHotTag(infoList -> infoList.forEach(tag -> tags.add(tag.getItem_name())), null);
		ViewGroup hot = (ViewGroup) main.findViewById(R.id.daily_voice_hot_tag_layout);
		// One child view per tag, compared by position below.
		assertTrue(Screens.waitFor(() -> !tags.isEmpty() && hot.getChildCount() == tags.size()));
		for (int i = 0; i < tags.size(); i++) {
			assertEquals(tags.get(i), ((TextView) hot.getChildAt(i)).getText().toString());
		}
		// The first category opens its sort screen, whose title and first subclass are checked
		// next.
		pick((AdapterView<?>) main.findViewById(R.id.voice_bookkinds), 0);
		ReaderVoiceSortFragment kinds = Screens.shown(main, ReaderVoiceSortFragment.class);
		assertEquals("文学", ((TextView) find(kinds, R.id.book_kind_tv_title)).getText().toString());
		pick((AdapterView<?>) find(kinds, R.id.grid_class_detil), 0);
		SortDetailFragment books = Screens.shown(main, SortDetailFragment.class);
		assertEquals("小说", ((TextView) find(books, R.id.sort_detail_title)).getText().toString());
		// Both books must be among the subclass's first-page rows.
		assertTrue(names(list(books)).containsAll(java.util.Arrays.asList("雨巷里的旧邮筒", "海雾")));
		// After a rotation the book list holds a single child tab, shown.
		assertEquals("BookChildKindNewFragment*", Screens.children(Screens.shown(Screens.rotate(), SortDetailFragment.class)));
	}

	@Test
	public void searchFindsABookAndLoadMoreAppends() throws Exception {
		((RadioButton) main.findViewById(R.id.bt_more)).setChecked(true);
		// settle lets the more tab finish loading before its search button is tapped.
		Screens.settle();
		main.findViewById(R.id.bt_more_search).performClick();
		SearchFragment search = Screens.shown(main, SearchFragment.class);
		EditText field = find(search, R.id.et_search);
		LoadListView list = find(search, R.id.search_more_list);
		field.setText("江照");
		find(search, R.id.bt_ss).performClick();
		// This name query must give exactly two rows, one of them the named book.
		assertTrue(Screens.waitFor(() -> names(list).contains("海雾") && rows(list) == 2));

		// An empty query returns the first page of all books; the next page is appended, so row 0
		// keeps its name.
		field.setText("");
		find(search, R.id.bt_ss).performClick();
		assertTrue(Screens.waitFor(() -> rows(list) == 10));
		String first = names(list).get(0);
		assertTrue(nextPage(list, 20));
		assertEquals(first, names(list).get(0));

		// the same search again pages from its start
		List<String> twenty = names(list);
		// Repeating the search restarts at page one, so paging again must rebuild the same 20
		// names in the same order.
		find(search, R.id.bt_ss).performClick();
		assertTrue(Screens.waitFor(() -> rows(list) == 10));
		assertTrue(nextPage(list, 20));
		assertEquals(twenty, names(list));
	}

	@Test
	public void detailListsTheBooksChaptersAndAClosedOneKeepsItsOwn() throws Exception {
		// The name of the main grid's first book, which the detail title must match.
		String name = ((InfoBookList) ((AdapterView<?>) main.findViewById(R.id.grid_index)).getItemAtPosition(0))
				.getBookname();
		VoiceBookDetilFragment detail = detail(0);
		assertEquals(name, ((TextView) find(detail, R.id.detail_tv_title_index)).getText().toString());
		ListView closed = find(detail, R.id.audio_list);
		// Keeps the first detail's chapter adapter to check after a second detail opens.
		ListAdapter chapters = closed.getAdapter();
		((RadioButton) find(detail, R.id.bt_detil_article)).setChecked(true);
		Screens.settle();
		// The article tab's text is found through the main screen and must mention the chapter
		// count.
		assertTrue(((TextView) main.findViewById(R.id.tv_ariticle_info)).getText().toString().contains("共三章"));

		main.onBackPressed();
		VoiceBookDetilFragment later = detail(1);
		// Chapter audio urls end with the book's id and chapter number: "/7-1.mp3" for the first
		// chapter of book 7.
		String audio = ((InfoDetailContents) ((ListView) find(later, R.id.audio_list)).getItemAtPosition(0)).getAudio_url();
		assertTrue(audio.endsWith("/" + later.getStringId() + "-1.mp3"));
		// Opening the second detail must leave the first one's list with its own adapter.
		assertSame(chapters, closed.getAdapter());
		find(later, R.id.bt_detil_serch).performClick();
		assertNotNull(Screens.shown(main, SearchFragment.class));
		main.onBackPressed();
		// After a rotation the detail holds one child tab, the audio one, shown.
		assertEquals("BookDatilAudioFragment*", Screens.children(Screens.shown(Screens.rotate(), VoiceBookDetilFragment.class)));
	}

	@Test
	public void aPostedCommentShowsInTheListAndTheMarkRefreshes() throws Exception {
		// Commenting needs a logged-in user.
		Screens.login(main, "评书人");
		VoiceBookDetilFragment detail = detail(0);
		TextView mark = find(detail, R.id.detail_tv_mark_index);
		// The mark text before commenting; a one-star rating must change it once the service
		// answers.
		String before = mark.getText().toString();
		find(detail, R.id.ib_appraise).performClick();
		((RatingBar) popup().findViewById(R.id.popup_comment_ratbar_index)).setRating(1);
		((EditText) popup().findViewById(R.id.et_input_pingjia)).setText("声音干净，好听");
		popup().findViewById(R.id.btn_input).performClick();
		assertTrue(toast("评论成功"));
		assertTrue(Screens.waitFor(() -> !before.equals(mark.getText().toString())));

		// Opens the comment list popup; popup() now returns this newer window.
		find(detail, R.id.ib_look).performClick();
		ListView comments = (ListView) popup().findViewById(R.id.list_pingjia);
		assertTrue(Screens.waitFor(() -> comments.getCount() > 0));
		// The posted comment is expected first in the list.
		assertEquals("声音干净，好听", ((Info) comments.getItemAtPosition(0)).getInfo());
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		Screens.login(main, "空评人");
		find(detail(0), R.id.ib_appraise).performClick();
		popup().findViewById(R.id.btn_input).performClick();
		assertTrue(toast("评价内容不能为空"));
		// The input popup stays open after the refusal.
		assertTrue(shadowOf(main.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aReportReachesTheServiceAndShareAndCollectAnswer() throws Exception {
		Screens.login(main, "纠错人");
		// share before the book's details are in
		pick((AdapterView<?>) main.findViewById(R.id.grid_index), 0);
		// Runs the pending transaction so the detail is in its container before any reply arrives,
		// letting share be tested while the description is still null.
		main.getSupportFragmentManager().executePendingTransactions();
		VoiceBookDetilFragment early = (VoiceBookDetilFragment) main.getSupportFragmentManager().findFragmentById(R.id.liner_index);
		assertNull(early.getBookdesc());
		find(early, R.id.ib_share).performClick();
		// Share still opens a chooser before the book's details arrive.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		main.onBackPressed();
		VoiceBookDetilFragment detail = detail(0);
		find(detail, R.id.ib_warn).performClick();
		((EditText) popup().findViewById(R.id.et_warn)).setText("第二章音频有杂音");
		popup().findViewById(R.id.btn_sure).performClick();
		assertTrue(toast("举报已提交"));

		find(detail, R.id.ib_share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent, whose text must end with a details query naming this
		// book's id.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("ac=details&id=" + detail.getStringId()));
		find(detail, R.id.ib_collect).performClick();
		assertTrue(toast("收藏成功"));
	}

	@Test
	public void offlineTheListsShowWhatTheyCached() throws Exception {
		main.findViewById(R.id.recomm_more).performClick();
		List<String> online = names(list(Screens.shown(main, RecommBookFragment.class)));
		main.onBackPressed();
		// With no active network reported, the app sees itself as offline.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.recomm_more).performClick();
		// The offline list must still hold every name seen online, so it is served from what was
		// cached then.
		assertTrue(names(list(Screens.shown(main, RecommBookFragment.class))).containsAll(online));
	}
}
