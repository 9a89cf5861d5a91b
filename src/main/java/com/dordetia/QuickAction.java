/*
 * Builds a popup whose rows are inflated into one LinearLayout in the order addActionItem is
 * called, then shows it below an anchor view. Each row's click handler captures its position and
 * ActionItem when it is added, calls the single listener this object holds, and dismisses the
 * window. setOnActionItemClickListener must be called before any row is tapped, because the
 * handler calls the listener without checking it. Standard is static, so every popup shares its x
 * offset.
 */
package com.dordetia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvomex.free_new.R;

/**
 * A popup by an anchor view that lists each action item's icon and title. A tap on an item hands
 * its position and action id to the listener and closes the popup.
 */
public class QuickAction {

	/** x offset of the popup from the anchor's left edge; callers set it before show. */
	public static int Standard = 0;

	public interface OnActionItemClickListener {
		public void onItemClick(QuickAction source, int pos, int actionId);
	}

	private LayoutInflater inflater;
	private PopupWindow window;
	private LinearLayout tracks;
	private OnActionItemClickListener listener;

	public QuickAction(Context context) {
		inflater = LayoutInflater.from(context);
		tracks = (LinearLayout) inflater.inflate(R.layout.quickaction, null);
		window = new PopupWindow(context);
		window.setContentView(tracks);
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action) {
		// The child count before adding is the new row's zero-based index, so the third item added
		// gets pos 2.
		final int pos = tracks.getChildCount();
		// Inflating with tracks as the parent but without attaching gives the row its layout
		// params; addView attaches it afterwards.
		View item = inflater.inflate(R.layout.action_item, tracks, false);
		((ImageView) item.findViewById(R.id.iv_icon)).setImageDrawable(action.icon);
		((TextView) item.findViewById(R.id.tv_title)).setText(action.title);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onItemClick(QuickAction.this, pos, action.actionId);
				window.dismiss();
			}
		});
		tracks.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor, Standard, 0);
	}
}
