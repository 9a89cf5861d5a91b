/*
 * A TextView that shows one MonthItem's day as its text.
 */
package com.cyrofen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a MonthItem's day number, blank for day 0.
 */
public class MonthItemView extends TextView {

	public MonthItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItem(MonthItem item) {
		// Any nonzero day, including a negative one, is shown as its decimal number.
		setText(item.getDay() == 0 ? "" : String.valueOf(item.getDay()));
	}
}
