/*
 * Keeps an integer counter clamped between zero and a maximum fixed at construction, and copies it
 * into the inflated text field after every click. The increment and decrement buttons come from
 * the inflated layout and share this view as their click listener.
 */
package com.dordetia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obvomex.free_new.R;

/**
 * A vertical picker of a whole number from 0 to DEFAULT_MAX: increment (child 0), the text field
 * (child 1) and decrement (child 2).
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

	/** The largest value of pickers created from now on. */
	public static int DEFAULT_MAX = 100;

	private int current = 0;
	private final int max;
	private EditText text;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		max = DEFAULT_MAX;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
		text = (EditText) findViewById(R.id.timepicker_input);
		findViewById(R.id.increment).setOnClickListener(this);
		findViewById(R.id.decrement).setOnClickListener(this);
		text.setText(String.valueOf(current));
	}

	public void onClick(View v) {
		// A click at a bound changes nothing. With max 100 and current 100, increment leaves 100,
		// but the text is still rewritten below.
		if (v.getId() == R.id.increment && current < max)
			current++;
		else if (v.getId() == R.id.decrement && current > 0)
			current--;
		text.setText(String.valueOf(current));
	}

	public int getCurrent() {
		return current;
	}

	public int getCurrentText() {
		// Reads the field rather than current, so typed text counts here. Integer.parseInt throws
		// NumberFormatException when the field is empty or not an integer.
		return Integer.parseInt(text.getText().toString());
	}
}
