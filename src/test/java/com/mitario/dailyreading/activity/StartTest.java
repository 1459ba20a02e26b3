/*
 * Checks the app's start-up flow under Robolectric. The first launch of WelcomActivity must open
 * GuideActivity, and later launches must open IndexActivity; the guide's start button must also
 * open IndexActivity and close the guide. nextStarted polls for the activity started next, idling
 * the main looper so that the delayed start can run.
 */
package com.mitario.dailyreading.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.mitario.dailyreading.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Waits for the activity to start another one, as the splash does after two seconds. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent next = null;
		// Up to 100 rounds of 100 ms, so about ten seconds, then it returns null if nothing was
		// started. Each round idles the main looper so that a start posted with a delay gets to
		// run.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void firstLaunchShowsTheGuideAndLaterLaunchesTheMainScreen() throws Exception {
		ActivityController<WelcomActivity> first = Robolectric.buildActivity(WelcomActivity.class).setup();
		assertEquals(GuideActivity.class.getName(), nextStarted(first.get()).getComponent().getClassName());
		// The second launch chooses its screen from this flag, so the test waits until the first
		// launch has cleared it; otherwise it would open the guide again.
		while (first.get().getSharedPreferences("isFirstUse", 0).getBoolean("isFirstUse", true)) {
			Thread.sleep(50);
		}
		WelcomActivity later = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		assertEquals(IndexActivity.class.getName(), nextStarted(later).getComponent().getClassName());
	}

	@Test
	public void guideStartButtonOpensTheMainScreen() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.startBtn).performClick();
		assertEquals(IndexActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Besides starting the main screen, the click must also finish the guide.
		assertEquals(true, guide.isFinishing());
	}
}
