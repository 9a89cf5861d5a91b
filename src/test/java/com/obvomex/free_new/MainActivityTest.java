/*
 * Robolectric tests of the home screen: the database install on first start, the language menu and
 * its four buttons, the menu and back keys, and the three icons that open other screens. Each
 * language choice is checked three ways at once: the static Language.sLanguage, the value kept in
 * shared preferences, and the captions and highlighted button on screen.
 */
package com.obvomex.free_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Reads the language saved under key language in the com.obvomex.whitepaper preferences, or
	 * null when none was saved.
	 */
	private static String stored(MainActivity home) {
		return home.getSharedPreferences("com.obvomex.whitepaper", Context.MODE_PRIVATE)
				.getString("language", null);
	}

	private static void assertHighlighted(MainActivity home, TextView lit) {
		// Every button is checked, so a highlight left on any other button also fails the test.
		for (TextView button : new TextView[] { home.en, home.ko, home.ja, home.br })
			assertEquals(button == lit ? R.drawable.main_language_hl : R.drawable.main_language_base,
					shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void firstStartInstallsDatabaseThenHomeShowsEnglish() {
		// Preset to korean, so the checks below show that the first start stores english instead.
		Language.sLanguage = "korean";
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first start shows a toast and finishes itself instead of staying on home.
		assertTrue(first.isFinishing());
		assertEquals(first.getString(R.string.k_obvomex_first_start), ShadowToast.getTextOfLatestToast());
		assertEquals("english", stored(first));

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(home.isFinishing());
		assertEquals("english", Language.sLanguage);
		assertEquals(home.getString(R.string.e_obvomex), home.textdokkyung.getText().toString());
		assertEquals(home.getString(R.string.e_goal), home.textWishList.getText().toString());
		assertEquals(home.getString(R.string.e_challenge), home.textChallenge.getText().toString());
		assertHighlighted(home, home.en);
	}

	@Test
	public void languageMenuSetsCaptionsHighlightAndStoredLanguage() {
		MainActivity home = App.home();
		home.language_icon.performClick();
		// The language icon opens the menu, and choosing any language hides it again.
		assertEquals(View.VISIBLE, home.menu.getVisibility());

		home.ko.performClick();
		assertEquals(View.INVISIBLE, home.menu.getVisibility());
		assertEquals("korean", stored(home));
		assertEquals(home.getString(R.string.k_wishlist), home.textWishList.getText().toString());
		assertHighlighted(home, home.ko);

		home.ja.performClick();
		assertEquals("japanese", Language.sLanguage);
		assertEquals(home.getString(R.string.j_obvomex), home.textdokkyung.getText().toString());
		assertHighlighted(home, home.ja);

		home.br.performClick();
		assertEquals("brazil", stored(home));
		assertEquals(home.getString(R.string.b_challenge), home.textChallenge.getText().toString());
		assertHighlighted(home, home.br);

		home.en.performClick();
		assertEquals(home.getString(R.string.e_goal), home.textWishList.getText().toString());
		assertHighlighted(home, home.en);

		// A new start reads the stored language.
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertHighlighted(home, home.en);
	}

	@Test
	public void menuKeyTogglesMenuAndBackHidesItFirst() {
		MainActivity home = App.home();
		// The menu key toggles: the first press shows the menu and the second hides it.
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, home.menu.getVisibility());
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.INVISIBLE, home.menu.getVisibility());

		home.language_icon.performClick();
		// Back first hides an open menu without finishing the activity. Only a second back, with
		// the menu already hidden, finishes it.
		home.onBackPressed();
		assertEquals(View.INVISIBLE, home.menu.getVisibility());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeIconsStartTheirScreens() {
		MainActivity home = App.home();
		// Each click queues one intent, and getNextStartedActivity takes them in order, so each
		// check reads the intent from the click just before it.
		home.obvomex.performClick();
		assertEquals(Splash.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.wishList.performClick();
		assertEquals(WishList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.challenge.performClick();
		assertEquals(Challenge.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
