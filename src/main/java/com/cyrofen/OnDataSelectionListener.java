package com.cyrofen;

import android.view.View;
import android.widget.AdapterView;

/**
 * When a calendar day is selected, fires an event with parent, view, position and id.
 */
public interface OnDataSelectionListener {
	/**
	 * With CalendarMonthAdapter, id equals position, a cell index 0 to 41.
	 */
	public void onDataSelected(AdapterView parent, View v, int position, long id);
}
