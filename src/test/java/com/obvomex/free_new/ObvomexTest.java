/*
 * Robolectric tests of the reading screens: the splash that leads to Obvomex, the paged sentences
 * in English and Japanese, flings that move one page, and the buy pages that send a market intent.
 * Pages are read straight from the gallery's adapter, so each item is the page view itself.
 */
package com.obvomex.free_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordetia.OneFlingScrollGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObvomexTest {

	/**
	 * Two taps are needed: the first swaps the splash image for the title, and the second starts
	 * Obvomex.
	 */
	private static Obvomex open(MainActivity home) {
		home.obvomex.performClick();
		Splash splash = App.started(home, Splash.class);
		splash.gyongyo.performClick();
		splash.gyongyo.performClick();
		return App.started(splash, Obvomex.class);
	}

	private static String line(LinearLayout page, int child) {
		return ((TextView) page.getChildAt(child)).getText().toString();
	}

	private static void assertMarketIntent(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Both buy buttons must open the store page for package com.obvomex through the market
		// scheme.
		assertEquals("market://details?id=com.obvomex", intent.getDataString());
	}

	@Test
	public void splashFirstTapShowsTitleSecondOpensObvomex() {
		MainActivity home = App.home();
		home.obvomex.performClick();
		Splash splash = App.started(home, Splash.class);
		splash.gyongyo.performClick();
		assertEquals(R.drawable.gongyo_title, shadowOf(splash.gyongyo.getDrawable()).getCreatedFromResId());
		assertTrue(!splash.isFinishing());
		splash.gyongyo.performClick();
		assertTrue(splash.isFinishing());
		assertEquals(Obvomex.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pagesHoldSevenLinesThenBuyPage() {
		Obvomex obvomex = open(App.home());
		Adapter pages = ((OneFlingScrollGallery) obvomex.findViewById(R.id.gallery)).getAdapter();
		// Twelve sentence pages of seven lines each, plus the final buy page.
		assertEquals(13, pages.getCount());

		LinearLayout first = (LinearLayout) pages.getItem(0);
		assertEquals(7, first.getChildCount());
		assertEquals(obvomex.getString(R.string.e_obvomex_first_sentence), line(first, 0));
		// Only the first line is drawn in the highlight color.
		assertEquals(Color.parseColor("#ff9966"), ((TextView) first.getChildAt(0)).getCurrentTextColor());
		assertNotEquals(Color.parseColor("#ff9966"), ((TextView) first.getChildAt(1)).getCurrentTextColor());
		assertEquals("Practice line 2", line(first, 1));

		// Row 77 ends page 11, and six blanks fill the page after it.
		LinearLayout twelfth = (LinearLayout) pages.getItem(11);
		// Index 11 is the twelfth page; at seven rows a page, it begins with row 78.
		assertEquals("Practice line 78", line(twelfth, 0));
		assertEquals("", line(twelfth, 6));

		View buyPage = (View) pages.getItem(12);
		buyPage.findViewById(R.id.buy).performClick();
		assertMarketIntent(shadowOf(obvomex).getNextStartedActivity());
	}

	@Test
	public void japanesePagesShowTextAndCounterpart() {
		MainActivity home = App.home();
		home.ja.performClick();
		Obvomex obvomex = open(home);
		LinearLayout first = (LinearLayout) ((OneFlingScrollGallery) obvomex.findViewById(R.id.gallery))
				.getAdapter().getItem(0);
		// Japanese pages hold two views per sentence, so seven sentences make 14 children.
		assertEquals(14, first.getChildCount());
		// Within each pair, the first view holds one text and the second its counterpart, and the
		// highlight color moves to child 1.
		assertEquals("最初の文", line(first, 0));
		assertEquals(obvomex.getString(R.string.j_obvomex_first_sentence), line(first, 1));
		assertEquals(Color.parseColor("#ff9966"), ((TextView) first.getChildAt(1)).getCurrentTextColor());
		assertEquals("練習文 2", line(first, 2));
		assertEquals("れんしゅうぶん 2", line(first, 3));
	}

	@Test
	public void flingMovesOnePage() {
		Obvomex obvomex = open(App.home());
		OneFlingScrollGallery gallery = (OneFlingScrollGallery) obvomex.findViewById(R.id.gallery);
		// Called directly with null events, since onFling reads only the sign of velocityX: -2000
		// moves the selection from 0 to 1.
		gallery.onFling(null, null, -2000, 0);
		App.idle();
		assertEquals(1, gallery.getSelectedItemPosition());
		gallery.onFling(null, null, 2000, 0);
		// This second rightward fling starts from 0, targets -1 and is ignored, so the selection
		// stays at 0.
		gallery.onFling(null, null, 2000, 0);
		App.idle();
		assertEquals(0, gallery.getSelectedItemPosition());
	}

	@Test
	public void pleaseBuyClassSendsMarketIntent() {
		// Built on its own, with no starting intent.
		PleaseBuyClass buy = Robolectric.buildActivity(PleaseBuyClass.class).setup().get();
		buy.findViewById(R.id.buy).performClick();
		assertMarketIntent(shadowOf(buy).getNextStartedActivity());
	}
}
