package com.obvomex.free_new;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a user does: the first start installs the database, the second is home. */
final class App {

	static MainActivity home() {
		Robolectric.buildActivity(MainActivity.class).setup();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Builds the activity that `from` started last, checking that it is of the given class. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses a list row and taps the given item of the quick-action popup. */
	static void longPressAndChoose(ListView list, int row, int item) {
		idle();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(item).performClick();
		idle();
	}
}
