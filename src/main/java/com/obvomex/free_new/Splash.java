package com.obvomex.free_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

/**
 * The first tap removes the top padding and swaps in the title image. The second tap closes this
 * screen and opens Obvomex.
 */
public class Splash extends Activity {
	ImageView gyongyo;

	ObvomexDBHelper dbHelper;

	boolean isTouchable = false;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dokkyungmain);

		dbHelper = new ObvomexDBHelper(this);

		gyongyo = (ImageView) findViewById(R.id.gonggyo_main);

		gyongyo.setPadding(0, 20, 0, 0);
		gyongyo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (!isTouchable) {
					isTouchable = true;
					gyongyo.setPadding(0, 0, 0, 0);
					gyongyo.setImageResource(R.drawable.gongyo_title);

				} else {
					isTouchable = false;
					finish();
					startActivity(new Intent(Splash.this, Obvomex.class));
				}
			}
		});
	}
}
