/*
 * Test helpers that drive the app through Robolectric the way a user would. They build activities,
 * follow the intents those activities start, run queued main-looper work, and long-press list rows
 * to pick an entry from a quick-action popup.
 */
package com.obvomex.free_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app as a user does: the first start installs the database, the second is home. */
final class App {

	static MainActivity home() {
		// The first activity built is discarded; only its side effects are needed before the
		// second, real home screen is built.
		Robolectric.buildActivity(MainActivity.class).setup();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Builds the activity that `from` started last, checking that it is of the given class. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each call checks a different launch. If
		// nothing was started it returns null, and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses a list row by touch and taps the given item of the quick-action popup. */
	static void longPressAndChoose(ListView list, int row, int item) {
		idle();
		// Peeked rather than taken, so an earlier unconsumed intent stays queued and can be
		// compared with the one seen after the press.
		Intent before = shadowOf((Activity) list.getContext()).peekNextStartedActivity();
		View pressed = list.getChildAt(row);
		float x = list.getWidth() / 2f, y = pressed.getTop() + pressed.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding the press for a second of looper time lets the long-press callback fire before
		// the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertSame("the long press opens no screen", before, shadowOf((Activity) list.getContext()).peekNextStartedActivity());
		// The popup's content view holds one child per added action, so item is the zero-based
		// order in which the actions were added.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(item).performClick();
		idle();
	}
}
