package com.obvomex.free_new;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Upgrade screen. Tapping the buy text opens the market listing for com.obvomex through a market
 * URI, which needs a store app to handle it.
 */
public class PleaseBuyClass extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View tmpView = getLayoutInflater().inflate(
				R.layout.activity_buypayversion, null);
		TextView tmpText = (TextView) tmpView.findViewById(R.id.buy);
		tmpText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=com.obvomex");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		setContentView(tmpView);
	}

}
