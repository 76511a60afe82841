/*
 * Test helpers that poll a condition against a 10 second deadline and search logged messages.
 */
package com.gi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds, while background threads finish their work, and
 * reads what the stand-ins logged.
 */
public final class Wait {

	private Wait() {
	}

	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// Each round runs the main looper's pending tasks, then sleeps 20 ms so background threads
		// can post; past the deadline the assertion fails with "timed out".
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// One last idle runs the tasks posted as the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether a message under the tag holds the text. */
	public static boolean logged(String tag, String text) {
		// Matches by substring, so "publisher=11" also matches any longer message that contains
		// it.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}
}
