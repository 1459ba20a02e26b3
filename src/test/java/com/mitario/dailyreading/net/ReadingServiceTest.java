/*
 * Runs the Net* requests against ReadingServer, which is started before each test. The requests
 * cover register and login, paged book lists, posting and reading comments, search, and failure
 * when no connection can be made. Each request reports through success or failure callbacks on the
 * main looper. Each test stores the reply in an AtomicReference, and await idles the looper until
 * that reply is set. A failure callback that is not expected calls fail, so the test fails with
 * the server's message.
 */
package com.mitario.dailyreading.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mitario.dailyreading.bean.Info;
import com.mitario.dailyreading.server.ReadingServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Net* requests through NetConnection against the reading service. */
@RunWith(RobolectricTestRunner.class)
public class ReadingServiceTest {

	@Before
	public void startService() {
		ReadingServer.ensureStarted();
	}

	/** Runs the main looper, where NetConnection delivers, until the request has answered. */
	private static <T> T await(AtomicReference<T> reply) throws InterruptedException {
		// The limit is 400 rounds of 25 ms, about ten seconds. On timeout it returns null, so the
		// assertion that follows fails.
		for (int i = 0; i < 400 && reply.get() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return reply.get();
	}

	private static String register(String email, String name) throws InterruptedException {
		AtomicReference<String> uid = new AtomicReference<>();
		// The password and its confirmation are the same. The success callback keeps the new user
		// id, which later logins and comments compare against or send.
		new NetRegister(email, "pw-1", "pw-1", name, (msg, mine) -> uid.set(mine.getUserId()), msg -> fail(msg));
		return await(uid);
	}

	@Test
	public void registeredAccountLogsInAndWrongPasswordGetsServerMessage() throws Exception {
		// nanoTime makes the address new on every run, so the registration does not collide with
		// an account made earlier.
		String email = "reader" + System.nanoTime() + "@test.example";
		String uid = register(email, "新读者");

		AtomicReference<InfoMine> mine = new AtomicReference<>();
		new NetLogin(email, "pw-1", (msg, info) -> mine.set(info), msg -> fail(msg));
		assertEquals(uid, await(mine).getUserId());
		assertEquals("新读者", mine.get().getMine_name());

		AtomicReference<String> fail = new AtomicReference<>();
		// The success callback is null because only the failure path is expected here. The
		// server's own message must reach the failure callback unchanged.
		new NetLogin(email, "wrong", null, msg -> fail.set(msg));
		assertEquals("邮箱或密码错误", await(fail));
	}

	@Test
	public void pagedListReturnsSecondPage() throws Exception {
		List<Long> ids = new ArrayList<>();
		for (String page : new String[] { "1", "2" }) {
			AtomicReference<List<InfoBookList>> books = new AtomicReference<>();
			// Pages "1" and "2" must each return 10 books. Across both pages no book id may
			// repeat, which shows that page 2 is not page 1 again.
			new NetVoiceBookNewsMore(page, "2", (msg, list) -> books.set(list), msg -> fail(msg));
			assertEquals(10, await(books).size());
			for (InfoBookList book : books.get()) {
				assertFalse(ids.contains(book.getBookId()));
				ids.add(book.getBookId());
			}
		}
	}

	@Test
	public void postedCommentShowsInCommentList() throws Exception {
		String uid = register("commenter" + System.nanoTime() + "@test.example", "评书人");
		AtomicReference<String> posted = new AtomicReference<>();
		// as the comment popup sends it: the text URL-encoded by the caller
		new NetCommentForBook("5", uid, "4", URLEncoder.encode("声音 很好听&清楚", "UTF-8"), URLEncoder.encode("评书人", "UTF-8"),
				msg -> posted.set(msg), msg -> fail(msg));
		assertEquals("评论成功", await(posted));

		AtomicReference<List<Info>> comments = new AtomicReference<>();
		new NetComment("5", (msg, list) -> comments.set(list), msg -> fail(msg));
		// The test expects the comment just posted at index 0 of the list.
		Info first = await(comments).get(0);
		assertEquals("评书人", first.getTitle());
		// The text comes back decoded, with its space and ampersand intact, so the URL encoding
		// survives the round trip through the server.
		assertEquals("声音 很好听&清楚", first.getInfo());
		assertEquals("4", first.getPoint());
	}

	@Test
	public void searchPostFindsSeededBookWithNameAndAuthorInPlace() throws Exception {
		AtomicReference<List<InfoBookList>> found = new AtomicReference<>();
		// Of the three callback arguments, only the list of books is checked.
		new NetSearshList("雨巷", "1", (msg, array, list) -> found.set(list), msg -> fail(msg));
		assertEquals(1, await(found).size());
		assertEquals("雨巷里的旧邮筒", found.get().get(0).getBookname());
		assertEquals("江照", found.get().get(0).getAuthor());
		assertTrue(found.get().get(0).getId().length() > 0);
	}

	@Test
	public void unreachableServiceReachesFailCallbacksAndPasswordStaysOutOfUrl() throws Exception {
		// every request goes through a proxy on a closed port, so no connection is made
		List<URI> asked = Collections.synchronizedList(new ArrayList<URI>());
		ProxySelector saved = ProxySelector.getDefault();
		// Each URI asked for is recorded and sent through a proxy on port 1 of localhost. Nothing
		// listens there, so every request fails to connect.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				asked.add(uri);
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			AtomicReference<String> ad = new AtomicReference<>(), books = new AtomicReference<>(), login = new AtomicReference<>();
			// The success callbacks are null, so only the failure path can answer. All three
			// requests must give the same network-error message.
			new NetDailyIndexAD(null, msg -> ad.set(msg));
			new NetVoiceBookNewsMore("1", "2", null, msg -> books.set(msg));
			new NetLogin("reader@test.example", "secret-pw", null, msg -> login.set(msg));
			assertEquals("网络异常，重新连接\n", await(ad));
			assertEquals("网络异常，重新连接\n", await(books));
			assertEquals("网络异常，重新连接\n", await(login));
			assertFalse(asked.isEmpty());
			// No requested URI may contain the password, so login must send it somewhere other
			// than the URL.
			for (URI uri : asked) assertFalse(uri.toString(), uri.toString().contains("secret-pw"));
		} finally {
			// The default selector is restored in finally so that later tests reach the server
			// again.
			ProxySelector.setDefault(saved);
		}
	}
}
