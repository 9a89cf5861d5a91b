/*
 * Holds the fixed day number of one calendar grid cell, set once by the constructor.
 */
package com.cyrofen;

/**
 * One cell of the month grid; day 0 is a blank cell.
 */
public class MonthItem {

	private int day;

	public MonthItem(int day) {
		this.day = day;
	}

	public int getDay() {
		return day;
	}
}
