/*
 * On creation, fetches the system vibrator and stores today's year, month and day from the device
 * calendar in fields that subclasses read.
 */
package com.obvomex.free_new;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;

import java.util.Calendar;

public class BaseActivity extends Activity{

	protected Vibrator vibe;
	Calendar mCalendar;
	int cYear;
	int cMonth;
	int cDay;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		mCalendar = Calendar.getInstance();

		cYear = mCalendar.get(Calendar.YEAR);
		cMonth = mCalendar.get(Calendar.MONTH) + 1; // 1~12월
		cDay = mCalendar.get(Calendar.DAY_OF_MONTH); // 일
	}
}
