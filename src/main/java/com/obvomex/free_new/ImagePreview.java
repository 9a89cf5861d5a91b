/*
 * Shows a list of images in a Gallery, one image per item. onCreate splits the comma-separated
 * "images" intent extra into the images array, and the inner adapter uses that array for its
 * count, items and views. For each position, getView parses the entry as a Uri and turns it into a
 * file path with getRealImagePath. It then reads only the image's bounds, picks a power-of-two
 * sample size when the pixel area reaches the limit, and decodes the scaled bitmap into a new
 * full-size ImageView.
 */
package com.obvomex.free_new;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ImagePreview extends Activity{
	Gallery gallery;
	String[] images;
	/**
	 * The limit is checked two ways: as an area of 1280*1280 = 1,638,400 pixels, and as the
	 * longest side when the scale factor is worked out.
	 */
	final int IMAGE_MAX_SIZE=1280;  //이미지 최대로딩크기설정하여 메모리 부족 방지
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagepreview);
		
		gallery = (Gallery)findViewById(R.id.image);
		// Each comma-separated piece must be a URI that the content resolver can query for a DATA
		// column.
		images  = getIntent().getStringExtra("images").split(",");
		gallery.setAdapter( new ImageAdapter() );
	}
		
		class ImageAdapter extends BaseAdapter{
			
			@Override
			public int getCount() { return images.length; }

			@Override
			public Object getItem(int position) { return images[position]; }

			@Override
			public long getItemId(int position) { return position; }

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ImageView is built on every call, and convertView is never used.
				ImageView imageView = new ImageView( ImagePreview.this );

				imageView.setLayoutParams( new Gallery.LayoutParams( 
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT ) );    

				Uri imgUri =  Uri.parse(images[position]);
				String path = getRealImagePath(imgUri);

				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inJustDecodeBounds = true;           //이미지 크기만 얻음
				// While inJustDecodeBounds is true, this call fills only outWidth and outHeight
				// and does not allocate pixels.
				BitmapFactory.decodeFile(path, options);
				
				// Example: a 4000x3000 image has an area of 12,000,000, which is over the limit.
				// 1280/4000 = 0.32, and log(0.32)/log(0.5) ≈ 1.64, which rounds to 2, so
				// inSampleSize = 4 and the image decodes at about 1000x750.
				if( options.outHeight*options.outWidth >= IMAGE_MAX_SIZE*IMAGE_MAX_SIZE ){
					options.inSampleSize = (int)Math.pow(2, (int)Math.round(Math.log(IMAGE_MAX_SIZE 
							/(double)Math.max(options.outHeight, options.outWidth))/Math.log(0.5))); // 2의 제곱배로 줄여준다
				}
				// This must be reset, or the second decodeFile would again return no bitmap.
				options.inJustDecodeBounds = false;
				
				Bitmap selPhoto = BitmapFactory.decodeFile(path, options);
				imageView.setImageBitmap(selPhoto);
				return imageView;
			}	
			}
			
			/**
			 * Reads the DATA column, the file's path, for the URI. Returns an empty string when no
			 * row matches. The cursor is closed before returning.
			 */
			public String getRealImagePath(Uri uriPath) {  
		         String[] proj = { MediaStore.Images.Media.DATA };  
		         Cursor cursor = getContentResolver().query(uriPath, proj, null, null, null);  
		         try {
		             int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
		             cursor.moveToFirst();   
		             if (cursor.getCount() == 0) { return ""; }  
		             return cursor.getString(index);  
		         } finally {
		             cursor.close();
		         }
			} 
}
