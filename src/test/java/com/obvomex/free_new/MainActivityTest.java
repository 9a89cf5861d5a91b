package com.obvomex.free_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartInstallsDatabaseThenHomeShowsEnglish() {
		Language.sLanguage = "korean";
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(first.isFinishing());
		assertEquals(first.getString(R.string.k_obvomex_first_start), ShadowToast.getTextOfLatestToast());
		assertEquals("english", first.getSharedPreferences("com.obvomex.whitepaper", Context.MODE_PRIVATE)
				.getString("language", null));

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(!home.isFinishing());
		assertEquals(home.getString(R.string.e_obvomex), home.textdokkyung.getText().toString());
		assertEquals(home.getString(R.string.e_goal), home.textWishList.getText().toString());
		assertEquals(R.drawable.main_language_hl, shadowOf(home.en.getBackground()).getCreatedFromResId());
	}
}
