/*
 * Shows one stored wish read-only. It loads the WISHLIST_TABLE row whose _id equals the "position"
 * extra and fills the title, date and main text from it. When the stored photo value is not
 * "NULL", the photo URI is resolved to a file path through the media store DATA column and decoded
 * from that file. Tapping the image opens ImagePreview with the stored photo value.
 */
package com.obvomex.free_new;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WishPreview extends Activity {
	
	TextView title, date, maintext;
	int position = 0;
	ObvomexDBHelper dbHelper;
	ImageView imageView;
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previewwishlist);
        
        title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.date);
        maintext = (TextView) findViewById(R.id.maintext);
        imageView = (ImageView) findViewById(R.id.addImage);
        imageView.setTag(0);	
        dbHelper = new ObvomexDBHelper(this);
		String _id = getIntent().getStringExtra("position");
		
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Column order fixes the indices read below: 1 title, 2 date, 3 main text, 4 photo.
		Cursor tmpCursor = database.query(true, "WISHLIST_TABLE", new String[] {
				"_id", "_title", "_date", "_maintext", "_photo" }, "_id=?",
				new String[] { String.valueOf(_id) }, null, null, null, null);
		// Assumes the row exists; with no match the getString calls that follow would throw.
		tmpCursor.moveToFirst();
		
		Log.e("getString4", tmpCursor.getString(4));
		
		// The stored photo value goes to ImagePreview unchanged, even when it is "NULL".
		final String tmp = tmpCursor.getString(4);
		
		View.OnClickListener clickListener = new View.OnClickListener() {			// 이미지를 누르면 이미지 미리보기 화면으로 이동
			public void onClick(View v) {
				
				Intent intent = new Intent(WishPreview.this, ImagePreview.class);
				intent.putExtra("images", tmp);
				startActivity(intent);
			}
		};
		imageView.setOnClickListener(clickListener);
		
		title.setText(tmpCursor.getString(1));
		date.setText(tmpCursor.getString(2));
		maintext.setText(tmpCursor.getString(3));
		// The photo value is already copied into tmp, so closing the cursor here does not affect
		// the image code below.
		tmpCursor.close();
		
		// "NULL" is the text WishList_Add stores when no photo was picked.
		if(!tmp.equals("NULL")){

			BitmapFactory.Options options = new BitmapFactory.Options();
			
			Log.e("forin", tmp);

			Uri imgUri = Uri.parse(tmp);
			// Decoded at full size from the file path, because the options object is left at its
			// defaults.
			Bitmap selPhoto = BitmapFactory.decodeFile(getRealImagePath(imgUri), options);
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(320, 300);
			params.setMargins(20, 20, 0, 0);
			imageView.setImageBitmap(selPhoto);
			imageView.setLayoutParams(params);
		}
    	
	}
	
	protected void onDestroy() {
		dbHelper.close();
        super.onDestroy();
	}
	
	/**
	 * Looks up the media store DATA column for the URI and returns it, or an empty string when the
	 * query returns no rows; managedQuery ties the cursor's lifetime to this activity.
	 */
	public String getRealImagePath(Uri uriPath) {
 
		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = managedQuery(uriPath, proj, null, null, null);
		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();

		String realImagePath = "";

		if (cursor.getCount() != 0) {
			realImagePath = cursor.getString(index);
		}

		return realImagePath;
	}

}
