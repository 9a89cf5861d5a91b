/*
 * Robolectric tests for the challenge screens. Each test starts from the home screen and reaches
 * Challenge through its button. The tests press buttons, list rows, calendar cells and dialogs,
 * then check the results in CHALLENGE_TABLE and EVERYDAY_TABLE, in toasts, in list captions and in
 * the calendar views. Some tests first rewrite rows with SQL to place days in the past before the
 * screen reads them.
 */
package com.obvomex.free_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrofen.CalendarMonthAdapter;
import com.cyrofen.MonthItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

	/**
	 * Today in the slash-separated form the tables store, used to find today's day row and compare
	 * stored dates.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	private MainActivity home;
	private Challenge challenge;

	@Before
	public void openChallenge() {
		home = App.home();
		home.challenge.performClick();
		challenge = App.started(home, Challenge.class);
	}

	private SQLiteDatabase db() {
		// Each call opens a new helper and writable database on the Challenge activity's context.
		return new ObvomexDBHelper(challenge).getWritableDatabase();
	}

	/**
	 * Returns column 0 of the first row as text, so counts come back as strings such as 100. A
	 * query with no rows makes getString throw.
	 */
	private String value(String sql) {
		Cursor cursor = db().rawQuery(sql, null);
		cursor.moveToFirst();
		return cursor.getString(0);
	}

	private void startHundredDays() {
		// btn1 only asks for confirmation; the dialog's positive button is what starts the
		// hundred-day challenge.
		challenge.btn1.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	private String contents(int row) {
		// Idling first lets the list lay out its rows before getChildAt reads one.
		App.idle();
		return ((TextView) challenge.challengeList.getChildAt(row).findViewById(R.id.contents)).getText().toString();
	}

	/**
	 * Looks for the mark among the cell's direct children only, matching each background by the
	 * drawable resource it was created from.
	 */
	private static boolean hasMark(View cell, int drawable) {
		ViewGroup frame = (ViewGroup) cell;
		for (int i = 0; i < frame.getChildCount(); i++) {
			View child = frame.getChildAt(i);
			if (child.getBackground() != null && shadowOf(child.getBackground()).getCreatedFromResId() == drawable)
				return true;
		}
		return false;
	}

	/** Taps today's cell and adjusts its time through the plus or minus dialog. */
	private static void adjustToday(ChallengeCalander calendar, boolean plus, int hours, int minutes) {
		GridView grid = calendar.monthView;
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		int position = 0;
		// Leading blank cells hold day 0, so the walk passes over them to the cell whose day
		// equals today.
		while (((MonthItem) grid.getAdapter().getItem(position)).getDay() != today)
			position++;
		grid.performItemClick(null, position, position);
		Dialog chooser = ShadowDialog.getLatestDialog();
		if (plus) {
			chooser.findViewById(R.id.plus).performClick();
		} else {
			// Minus is driven by a raw touch down and up pair rather than performClick.
			View minus = chooser.findViewById(R.id.minus);
			minus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			minus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		}
		AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
		// Each increment click adds one to a picker that starts at 0, so hours 1 and minutes 15
		// enter 1 h 15 min.
		for (int i = 0; i < hours; i++)
			time.findViewById(R.id.hpicker).findViewById(R.id.increment).performClick();
		for (int i = 0; i < minutes; i++)
			time.findViewById(R.id.mpicker).findViewById(R.id.increment).performClick();
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	@Test
	public void hundredDaysStartsListsAndBlocksAnotherStart() {
		startHundredDays();
		// A single start creates one challenge row and 100 day rows.
		assertEquals("1", value("SELECT count(*) FROM CHALLENGE_TABLE"));
		assertEquals("100", value("SELECT count(*) FROM EVERYDAY_TABLE"));
		assertEquals(String.format(challenge.getString(R.string.e_challenge_mill_list), "3"), contents(0));

		// While a challenge runs, both start buttons are refused with the same ongoing toast.
		challenge.btn1.performClick();
		assertEquals(challenge.getString(R.string.e_challenge_ongoing), ShadowToast.getTextOfLatestToast());
		challenge.btn4.performClick();
		assertEquals(challenge.getString(R.string.e_challenge_ongoing), ShadowToast.getTextOfLatestToast());

		ListView list = challenge.challengeList;
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(challenge).getNextStartedActivity();
		assertEquals(ChallengeCalander.class.getName(), open.getComponent().getClassName());
		// The calendar receives the challenge row's _id as the string extra id.
		assertEquals(value("SELECT _id FROM CHALLENGE_TABLE"), open.getStringExtra("id"));

		challenge.btn3.performClick();
		assertEquals(PleaseBuyClass.class.getName(), shadowOf(challenge).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void calendarShowsMarksSummaryAndChangesMonth() {
		startHundredDays();
		challenge.btn2.performClick();
		ChallengeCalander calendar = App.started(challenge, ChallengeCalander.class);
		// A new hundred-day challenge starts at 3 h 0 min, with day 1 in progress and 99 of its
		// 100 days left.
		assertEquals(calendar.getString(R.string.e_challenge_lately) + "3 h 0 min", calendar.text1.getText().toString());
		assertEquals("Now 1 days in progress", calendar.text2.getText().toString());
		assertEquals("99 days left", calendar.text3.getText().toString());

		CalendarMonthAdapter month = calendar.monthViewAdapter;
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		View cell = null;
		// Every cell is built through the adapter directly, and the last one whose day equals
		// today is kept.
		for (int i = 0; i < month.getCount(); i++) {
			View view = month.getView(i, null, calendar.monthView);
			if (((MonthItem) month.getItem(i)).getDay() == today)
				cell = view;
		}
		assertTrue(hasMark(cell, R.drawable.calendar_dot_blu));
		assertTrue(hasMark(cell, R.drawable.calendar_mark_st));

		String shown = calendar.date.getText().toString();
		calendar.findViewById(R.id.previous).performClick();
		// Finds the previous month's index without going negative: in January, (0 + 11) % 12 = 11.
		// The lookup assumes the month-name resources have consecutive ids starting at
		// e_challenge_month_jan.
		int previous = (Calendar.getInstance().get(Calendar.MONTH) + 11) % 12;
		assertTrue(calendar.date.getText().toString().startsWith(
				calendar.getString(R.string.e_challenge_month_jan + previous)));
		// Going forward one month must restore exactly the text that was shown at first.
		calendar.findViewById(R.id.next).performClick();
		assertEquals(shown, calendar.date.getText().toString());
	}

	@Test
	public void monthOfAnEarlierYearReadsItsOwnDayRows() {
		startHundredDays();
		// shown is the first day of the month thirteen months back, which always lies in an
		// earlier year.
		Calendar shown = Calendar.getInstance();
		shown.set(Calendar.DAY_OF_MONTH, 1);
		shown.add(Calendar.MONTH, -13);
		Calendar first = (Calendar) shown.clone();
		// first sits twelve days before shown, so the day row at offset 12 falls on shown.
		first.add(Calendar.DATE, -12);
		// Moves the day rows onto consecutive dates: each row gets first plus its _id distance
		// from the lowest _id. SQLite's dashed date result is turned into the slash form by
		// replacing the dashes.
		db().execSQL("UPDATE EVERYDAY_TABLE SET _date = replace(date(?, '+' || (_id - (SELECT min(_id) FROM EVERYDAY_TABLE)) || ' days'), '-', '/')",
				new Object[] { new SimpleDateFormat("yyyy-MM-dd").format(first.getTime()) });
		// Only the row now dated on shown gets _time 7.
		db().execSQL("UPDATE EVERYDAY_TABLE SET _time = '7' WHERE _date = ?",
				new Object[] { new SimpleDateFormat("yyyy/MM/dd").format(shown.getTime()) });

		challenge.btn2.performClick();
		ChallengeCalander calendar = App.started(challenge, ChallengeCalander.class);
		// Thirteen previous clicks bring the calendar back to the month of shown.
		for (int i = 0; i < 13; i++)
			calendar.findViewById(R.id.previous).performClick();
		CalendarMonthAdapter month = calendar.monthViewAdapter;
		ViewGroup cell = null;
		for (int i = 0; i < month.getCount(); i++) {
			View view = month.getView(i, null, calendar.monthView);
			if (((MonthItem) month.getItem(i)).getDay() == 1)
				cell = (ViewGroup) view;
		}
		// The day-1 cell must contain a TextView that reads minus seven followed by the minutes
		// caption.
		String minutes = "-7" + calendar.getString(R.string.e_challenge_minutes);
		boolean shows = false;
		for (int i = 0; i < cell.getChildCount(); i++)
			shows |= cell.getChildAt(i) instanceof TextView && minutes.equals(((TextView) cell.getChildAt(i)).getText().toString());
		assertTrue(shows);
	}

	@Test
	public void plusTakesTimeOffMinusAddsItAndZeroFinishesTheDay() {
		startHundredDays();
		challenge.btn2.performClick();
		ChallengeCalander calendar = App.started(challenge, ChallengeCalander.class);
		String row = "SELECT %s FROM EVERYDAY_TABLE WHERE _date='" + TODAY + "'";

		// Plus subtracts the entered time: 180 minutes minus 1 h 15 min leaves 105, shown as 1 h
		// 45 min, and the day stays unfinished.
		adjustToday(calendar, true, 1, 15);
		assertEquals("105", value(String.format(row, "_time")));
		assertEquals("false", value(String.format(row, "_isfinished")));
		assertEquals(calendar.getString(R.string.e_challenge_lately) + "1 h 45 min", calendar.text1.getText().toString());

		// Minus adds the entered time: 105 plus 15 gives 120.
		adjustToday(calendar, false, 0, 15);
		assertEquals("120", value(String.format(row, "_time")));

		// Taking 2 h from 120 reaches 0, which marks the day finished.
		adjustToday(calendar, true, 2, 0);
		assertEquals("0", value(String.format(row, "_time")));
		assertEquals("true", value(String.format(row, "_isfinished")));
	}

	@Test
	public void finishThenDailyStartThenCancel() {
		startHundredDays();
		// Quick-action item 0 finishes the challenge. It stores today as _fdate and removes every
		// day row.
		App.longPressAndChoose(challenge.challengeList, 0, 0);
		assertEquals("true", value("SELECT _isfinished FROM CHALLENGE_TABLE"));
		assertEquals(TODAY, value("SELECT _fdate FROM CHALLENGE_TABLE"));
		assertEquals("0", value("SELECT count(*) FROM EVERYDAY_TABLE"));
		ListView list = challenge.challengeList;
		// A finished row uses the highlighted bar background, and tapping it only shows the
		// complete toast.
		assertEquals(R.drawable.challenge_01_bar_hl, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(challenge.getString(R.string.e_challenge_complete_list), ShadowToast.getTextOfLatestToast());

		// With the hundred-day challenge finished, btn4 is allowed to start a daily challenge. It
		// appears as a second row with one day row.
		challenge.btn4.performClick();
		assertEquals(2, list.getCount());
		assertEquals("1", value("SELECT count(*) FROM EVERYDAY_TABLE"));
		assertEquals(String.format(challenge.getString(R.string.e_challenge_daily_list), 1, 0, 0), contents(1));

		// Finishing the older challenge again keeps the running one's day row.
		App.longPressAndChoose(list, 0, 0);
		assertEquals("1", value("SELECT count(*) FROM EVERYDAY_TABLE"));
		assertEquals(String.format(challenge.getString(R.string.e_challenge_daily_list), 1, 0, 0), contents(1));

		// Finishing the daily challenge switches its caption to the finished form, showing 1 day.
		App.longPressAndChoose(list, 1, 0);
		assertEquals(String.format(challenge.getString(R.string.e_challenge_daily_list_finish), 1), contents(1));

		// Quick-action item 1 on the second row removes a row, leaving one.
		App.longPressAndChoose(list, 1, 1);
		assertEquals(1, list.getCount());
	}

	@Test
	public void dailyChallengeTopsUpItsDaysOnALaterVisit() {
		challenge.btn4.performClick();
		Calendar back = Calendar.getInstance();
		// Backdating the challenge dates and its day row by three days leaves days for the next
		// open to fill in.
		back.add(Calendar.DATE, -3);
		String then = new SimpleDateFormat("yyyy/MM/dd").format(back.getTime());
		db().execSQL("UPDATE CHALLENGE_TABLE SET _date=?, _ndate=?", new Object[] { then, then });
		db().execSQL("UPDATE EVERYDAY_TABLE SET _date=?", new Object[] { then });

		// A fresh Challenge build reads the backdated rows. The days from three days ago through
		// today make 4 rows, the newest dated today.
		challenge = Robolectric.buildActivity(Challenge.class).setup().get();
		assertEquals("4", value("SELECT count(*) FROM EVERYDAY_TABLE"));
		assertEquals(TODAY, value("SELECT max(_date) FROM EVERYDAY_TABLE"));
		assertEquals(String.format(challenge.getString(R.string.e_challenge_daily_list), 4, 0, 0), contents(0));
	}
}
