package com.mitario.dailyreading;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mitario.dailyreading.activity.IndexActivity;
import com.mitario.dailyreading.net.NetRegister;
import com.mitario.dailyreading.server.ReadingServer;

/** Drives the app in tests: the reading service, the main screen, waiting for replies, a logged-in user. */
public final class Screens {

	/** Runs the main looper, where the app's requests answer, until the condition holds; at most ten seconds. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(25);
		}
		return false;
	}

	/** Lets the requests in flight answer. */
	public static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The main screen against the reading service, with its first page loaded. */
	public static IndexActivity startMain() throws Exception {
		ReadingServer.ensureStarted();
		main = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity activity = main.get();
		settle();
		return activity;
	}

	private static ActivityController<IndexActivity> main;

	/** The last main screen turned as a rotation does: its state saved, and it made anew from that state. */
	public static IndexActivity rotate() throws Exception {
		IndexActivity activity = main.recreate().get();
		settle();
		return activity;
	}

	/** A host's child screens by class, each shown one starred: "NewestFragment HottestFragment*". */
	public static String children(Fragment host) {
		host.getChildFragmentManager().executePendingTransactions();
		StringBuilder names = new StringBuilder();
		for (Fragment child : host.getChildFragmentManager().getFragments()) {
			if (child != null) {
				names.append(names.length() == 0 ? "" : " ").append(child.getClass().getSimpleName()).append(child.isVisible() ? "*" : "");
			}
		}
		return names.toString();
	}

	/** Registers a new account with the reading service and stores it as LoginActivity does; returns its uid. */
	public static String login(Context context, String name) throws Exception {
		ReadingServer.ensureStarted();
		final AtomicReference<String> uid = new AtomicReference<String>();
		new NetRegister("u" + System.nanoTime() + "@test.example", "pw-1", "pw-1", name,
				(msg, mine) -> uid.set(mine.getUserId()), msg -> uid.set("failed: " + msg));
		waitFor(() -> uid.get() != null);
		context.getSharedPreferences("MineId", Context.MODE_PRIVATE).edit().putString("MineId", uid.get())
				.putString("MineNmae", name).commit();
		return uid.get();
	}

	/** Waits until a fragment of the given class is shown in the main screen's container, and returns it. */
	public static <T extends Fragment> T shown(final FragmentActivity activity, final Class<T> type) throws Exception {
		final AtomicReference<T> found = new AtomicReference<T>();
		waitFor(() -> {
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(fragment) && fragment.isVisible()) {
					found.set(type.cast(fragment));
				}
			}
			return found.get() != null;
		});
		return found.get();
	}
}
