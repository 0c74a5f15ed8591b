/*
 * Robolectric tests of the splash screen. One launch test checks that the loading animation runs,
 * that at least four seconds pass, and that the main screen then starts while the splash finishes.
 * Pressing back during the wait cancels the splash task, and nothing is started.
 */
package com.belbera.wedding.dresses.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	/** Idles the main looper until the splash task has finished, for at most ten seconds. */
	private static void awaitSplash(LoadingActivity activity) throws InterruptedException {
		// 200 rounds of 50 ms cap the wait at ten seconds. Idling the main looper each round lets
		// callbacks the task posted there run, so its status can reach FINISHED.
		for (int i = 0; i < 200 && activity.splashTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void launchOpensMainScreenAfterTheWait() throws Exception {
		// The clock starts before setup, so the four-second check covers the whole splash from
		// creation on.
		long start = System.currentTimeMillis();
		LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
		assertTrue(((AnimationDrawable) activity.findViewById(R.id.loadingImage).getBackground()).isRunning());
		awaitSplash(activity);
		assertTrue(System.currentTimeMillis() - start >= 4000);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backDuringTheWaitOpensNothing() throws Exception {
		LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
		activity.onBackPressed();
		awaitSplash(activity);
		// The task ends cancelled, not finished normally, which is why no next activity is
		// recorded below.
		assertTrue(activity.splashTask.isCancelled());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
