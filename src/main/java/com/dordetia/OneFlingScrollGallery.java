/*
 * Replaces Gallery's momentum scrolling with a single step: a fling only moves the selection by
 * one and stays inside the adapter's range.
 */
package com.dordetia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that moves one page per fling: a fling to the left shows the next page, a fling to
 * the right the previous one.
 */
public class OneFlingScrollGallery extends Gallery {

	public OneFlingScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// From position 0, velocityX -2000 gives next 1. velocityX 2000 gives -1, which the range
		// check ignores.
		int next = getSelectedItemPosition() + (velocityX < 0 ? 1 : -1);
		if (next >= 0 && next < getCount())
			setSelection(next);
		// Returning true without calling super keeps the default fling scroll from running.
		return true;
	}
}
