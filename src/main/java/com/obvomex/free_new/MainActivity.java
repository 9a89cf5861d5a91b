/*
 * Runs the main menu screen: three image buttons open Splash, WishList and Challenge, and a fading
 * menu of four labels chooses the interface language. On a first run, when Ddokkyung_TABLE is
 * empty, onCreate saves "english" as the language, copies the bundled database over the helper's
 * file and calls finish(). Language.sLanguage is shared with other screens, and each language
 * choice is saved under the "language" key. onCreate reloads that key on each launch, and
 * changeLanguage then redraws the labels and tab highlights. The menu is shown by the language
 * icon or the menu key and hidden by back or by any choice.
 */
package com.obvomex.free_new;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	ImageView obvomex;
	ImageView wishList;
	ImageView challenge;
	ImageView language_icon;
	LinearLayout menu;

	ObvomexDBHelper dbHelper;
	TextView en, ko, ja, br;
	String obvomexFirst;
	TextView textdokkyung, textWishList, textChallenge;
	private SharedPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		textdokkyung = (TextView) findViewById(R.id.text_obvomex);
		textWishList = (TextView) findViewById(R.id.text_wishlist);
		textChallenge = (TextView) findViewById(R.id.text_challenge);

		menu = (LinearLayout) findViewById(R.id.menu);
		en = (TextView) findViewById(R.id.en);
		ko = (TextView) findViewById(R.id.ko);
		ja = (TextView) findViewById(R.id.ja);
		br = (TextView) findViewById(R.id.br);

		en.setOnClickListener(this);
		ko.setOnClickListener(this);
		ja.setOnClickListener(this);
		br.setOnClickListener(this);

		// This runs before the stored preference is reloaded below, so it uses whatever
		// Language.sLanguage already holds. Any value other than the three named ones, including
		// "brazil", selects the b_ message.
		if (Language.sLanguage.equals("korean"))
			obvomexFirst = getString(R.string.k_obvomex_first_start);
		else if (Language.sLanguage.equals("english"))
			obvomexFirst = getString(R.string.e_obvomex_first_start);
		else if (Language.sLanguage.equals("japanese"))
			obvomexFirst = getString(R.string.j_obvomex_first_start);
		else
			obvomexFirst = getString(R.string.b_obvomex_first_start);

		// The same preference file and "language" key are written by the first-run branch and by
		// each language choice, and read back near the end of onCreate.
		pref = getSharedPreferences("com.obvomex.whitepaper",
				Context.MODE_PRIVATE);
		dbHelper = new ObvomexDBHelper(this);
		SQLiteDatabase mDb = dbHelper.getReadableDatabase();
		String[] columns = new String[] { "_id" };

		// Only the row count matters here, so the query asks for just the _id column.
		Cursor cursorCheckExist = mDb.query(true, "Ddokkyung_TABLE", columns,
				null, null, null, null, null, null);

		cursorCheckExist.moveToFirst();
		// First run: the table is empty, so install the bundled database
		if (cursorCheckExist.getCount() == 0) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("language", "english");
			editor.commit();
			// A failed copy shows no first-start message; the next launch tries again.
			if (copySQLiteDB(this))
				Toast.makeText(this, obvomexFirst, Toast.LENGTH_SHORT).show();
			// finish() only schedules the close; the rest of onCreate below still runs on this
			// instance.
			finish();
		}
		cursorCheckExist.close();

		obvomex = (ImageView) findViewById(R.id.obvomex);
		wishList = (ImageView) findViewById(R.id.wishlist);
		challenge = (ImageView) findViewById(R.id.challenge);
		language_icon = (ImageView) findViewById(R.id.icon_language);

		obvomex.setOnClickListener(this);
		wishList.setOnClickListener(this);
		challenge.setOnClickListener(this);
		language_icon.setOnClickListener(this);
		// An empty string comes back if the key was never written, and changeLanguage then falls
		// through to its last branch, the b_ labels.
		Language.sLanguage = pref.getString("language", "");

		changeLanguage();
	}

	/**
	 * Exactly one of the four tabs gets the highlight background and the other three the base one,
	 * then the three labels are set. Every value other than "korean", "english" and "japanese",
	 * including "brazil" and "", takes the last branch.
	 */
	private void changeLanguage() {
		if (Language.sLanguage.equals("korean")) {
			en.setBackgroundResource(R.drawable.main_language_base);
			ko.setBackgroundResource(R.drawable.main_language_hl);
			ja.setBackgroundResource(R.drawable.main_language_base);
			br.setBackgroundResource(R.drawable.main_language_base);

			textdokkyung.setText(R.string.k_obvomex);
			textWishList.setText(R.string.k_wishlist);
			textChallenge.setText(R.string.k_challenge);
		} else if (Language.sLanguage.equals("english")) {
			ko.setBackgroundResource(R.drawable.main_language_base);
			en.setBackgroundResource(R.drawable.main_language_hl);
			ja.setBackgroundResource(R.drawable.main_language_base);
			br.setBackgroundResource(R.drawable.main_language_base);

			textdokkyung.setText(R.string.e_obvomex);
			textWishList.setText(R.string.e_goal);
			textChallenge.setText(R.string.e_challenge);

		} else if (Language.sLanguage.equals("japanese")) {
			en.setBackgroundResource(R.drawable.main_language_base);
			ja.setBackgroundResource(R.drawable.main_language_hl);
			ko.setBackgroundResource(R.drawable.main_language_base);
			br.setBackgroundResource(R.drawable.main_language_base);

			textdokkyung.setText(R.string.j_obvomex);
			textWishList.setText(R.string.j_wishlist);
			textChallenge.setText(R.string.j_challenge);
		} else {
			en.setBackgroundResource(R.drawable.main_language_base);
			br.setBackgroundResource(R.drawable.main_language_hl);
			ja.setBackgroundResource(R.drawable.main_language_base);
			ko.setBackgroundResource(R.drawable.main_language_base);

			textdokkyung.setText(R.string.b_obvomex);
			textWishList.setText(R.string.b_wishlist);
			textChallenge.setText(R.string.b_challenge);
		}
	}

	/**
	 * The menu key toggles the language menu with a fade. The event is always passed on to super
	 * as well, so the default handling still happens.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (menu.getVisibility() != View.VISIBLE) {
				menu.setVisibility(View.VISIBLE);
				menu.startAnimation(AnimationUtils.loadAnimation(this,
						android.R.anim.fade_in));
			} else {
				menu.setVisibility(View.INVISIBLE);
				menu.startAnimation(AnimationUtils.loadAnimation(this,
						android.R.anim.fade_out));
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back first closes an open language menu; the screen closes only when the menu is already
	 * hidden.
	 */
	@Override
	public void onBackPressed() {
		if (menu.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		} else {
			menu.setVisibility(View.INVISIBLE);
			menu.startAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out));
		}
	}

	@Override
	public void onClick(View view) {

		// Only the four language cases use this editor.
		SharedPreferences.Editor editor = pref.edit();
		switch (view.getId()) {
		case R.id.obvomex:
			vibe.vibrate(40);
			startActivity(new Intent(this, Splash.class));
			break;
		case R.id.wishlist:
			vibe.vibrate(40);
			startActivity(new Intent(this, WishList.class));
			break;
		case R.id.challenge:
			vibe.vibrate(40);
			startActivity(new Intent(this, Challenge.class));
			break;

		case R.id.icon_language:
			menu.setVisibility(View.VISIBLE);
			menu.startAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in));
			break;

		case R.id.en:
			vibe.vibrate(40);
			en.setBackgroundResource(R.drawable.main_language_hl);
			// The choice is committed for the next launch and also written to the shared static,
			// so screens that are opened afterwards read the new language. changeLanguage then
			// redraws this screen.
			editor.putString("language", "english");
			Language.sLanguage = "english";
			editor.commit();
			changeLanguage();
			menu.setVisibility(View.INVISIBLE);
			menu.startAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out));
			break;

		case R.id.ko:
			vibe.vibrate(40);
			ko.setBackgroundResource(R.drawable.main_language_hl);
			editor.putString("language", "korean");
			Language.sLanguage = "korean";
			editor.commit();
			changeLanguage();
			menu.setVisibility(View.INVISIBLE);
			menu.startAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out));
			break;

		case R.id.ja:
			vibe.vibrate(40);
			ja.setBackgroundResource(R.drawable.main_language_hl);
			editor.putString("language", "japanese");
			Language.sLanguage = "japanese";
			editor.commit();
			changeLanguage();
			menu.setVisibility(View.INVISIBLE);
			menu.startAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out));
			break;

		case R.id.br:
			vibe.vibrate(40);
			en.setBackgroundResource(R.drawable.main_language_hl);
			editor.putString("language", "brazil");
			Language.sLanguage = "brazil";
			editor.commit();
			changeLanguage();
			menu.setVisibility(View.INVISIBLE);
			menu.startAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out));
			break;
		}
	}

	// Copies the bundled database from the assets into the app's databases folder. On failure
	// the partial file is deleted and false is returned.
	private boolean copySQLiteDB(Context context) {
		// The destination is the file the database helper opens.
		AssetManager manager = context.getAssets();
		// The copy goes to the path the helper uses for DB_NAME, so the helper's next open reads
		// the copied file.
		String destinationPath = context.getDatabasePath(ObvomexDBHelper.DB_NAME).getPath();
		File f = new File(destinationPath);
		try (InputStream is = manager.open("obvomex.db");
				BufferedInputStream bis = new BufferedInputStream(is)) {

			// Any existing database file at that path is replaced.
			if (f.exists()) {
				f.delete();
				f.createNewFile();
			}

			// The streams are closed whether or not the copy succeeds.
			try (FileOutputStream fos = new FileOutputStream(f);
					BufferedOutputStream bos = new BufferedOutputStream(fos)) {

				int read = -1;
				// Reads are in 1024-byte chunks, and only `read` bytes are written each time. A
				// 2500-byte asset is therefore written as 1024, 1024 and 452 bytes.
				byte[] buffer = new byte[1024];
				while ((read = bis.read(buffer, 0, 1024)) != -1) {
					bos.write(buffer, 0, read);
				}

				bos.flush();
			}
			// True is returned only after both output streams have closed.
			return true;

		} catch (IOException e) {
			// An IOException is logged and the partial file removed. The caller then shows no
			// first-run toast, and the next launch copies again.
			Log.e("ErrorMessage : ", e.getMessage());
			e.printStackTrace();
			f.delete();
			return false;
		}
	}
}
