/*
 * Adapts a fixed list of views that are already built for a Gallery, and uses list positions as
 * item ids.
 */
package com.dordetia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.ArrayList;

/**
 * Serves the given page views, in order, each filling the gallery.
 */
public class ScrollAdapter extends BaseAdapter {

	ArrayList<View> views;

	public ScrollAdapter(Context context, ArrayList<View> views) {
		// Keeps the caller's list itself, so later changes to that list change what the adapter
		// serves.
		this.views = views;
	}

	@Override
	public int getCount() { return views.size(); }

	@Override
	public Object getItem(int position) { return views.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored. Each position always returns the same view instance, and its
		// layout params are reset to fill the gallery on every call.
		View view = views.get(position);
		view.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}
}
