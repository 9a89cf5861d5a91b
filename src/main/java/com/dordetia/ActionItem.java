/*
 * A plain holder with public, mutable fields. QuickAction reads the icon and title to build a row,
 * and passes actionId back when that row is tapped.
 */
package com.dordetia;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu: the id handed back on a tap, its title and its icon.
 */
public class ActionItem {
	public int actionId;
	public String title;
	public Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
