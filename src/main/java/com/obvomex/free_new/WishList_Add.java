/*
 * Builds the screen for creating or editing one wish list entry and writes it to WISHLIST_TABLE
 * through ObvomexDBHelper. The entry has a title, a date picked from a dialog, one photo URI and a
 * main text. onCreate picks the label strings by Language.sLanguage and wires the clicks. When the
 * "test" int extra is nonzero, it also fills the fields from the intent extras. A picked image
 * comes back through onActivityResult and is appended to paths. Save stores the first path, or
 * "NULL" if there is none, through saveWish or editWish depending on isEditMode, and closes the
 * screen only when that write succeeds.
 */
package com.obvomex.free_new;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class WishList_Add extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code given to startActivityForResult for the image picker and matched again in
	 * onActivityResult.
	 */
	private final int GET_IMAGE = 1;
	EditText title, mainText;
	TextView date, save, cancle, addPhoto;
	ImageView photo;
	Uri imgUri;
	/**
	 * Holds the URI string of the most recently picked image, with "NULL" as the starting value.
	 */
	String path = "NULL";
	int addCount = 0;
	/**
	 * Set true by the date picker or by edit mode; while false, save shows the saveCheckDate toast
	 * and writes nothing.
	 */
	boolean check_date = false;		// 날짜가 새로 들어왔는지 확인하는 변수
	/**
	 * Chooses editWish instead of saveWish when saving.
	 */
	boolean isEditMode = false;
	/**
	 * Kept as a field so editWish can read the "id" extra long after onCreate.
	 */
	Intent editintent;
	
	ObvomexDBHelper dbHelper;
	
	// Language String
	String pleaseBuy;
	String enterTitle;
	String enterDate;
	String taddPhoto, addPhotoExcess;
	String tsave;
	String tcancle;
	String saveCheckDate, saveComplete;
	String deletePhotoTitle,deletePhotoMessage,deletePhotoPosBtn, deletePhotoNegBtn; 
	
	/**
	 * Picked image URI strings; only element 0 is written on save, and a new pick is allowed only
	 * when the list is empty or starts with "NULL".
	 */
	ArrayList<String> paths;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addwishlist);

		// Each branch fills the same labels from its own prefixed string resources, and any other
		// language value falls through to the b_ resources.
		if (Language.sLanguage.equals("korean")) {
			
			pleaseBuy = "유료버전을 구입해 주세요";
			enterTitle = this.getString(R.string.k_wish_title);
			enterDate = this.getString(R.string.k_wish_date);
			taddPhoto = this.getString(R.string.k_wish_addphoto);
			tsave = this.getString(R.string.k_wish_save);
			tcancle = this.getString(R.string.k_challenge_cancle);
			addPhotoExcess = this.getString(R.string.k_wish_addphoto_excess);
			saveCheckDate = this.getString(R.string.k_wish_save_check_date);
			saveComplete = this.getString(R.string.k_wish_save_complete);
			deletePhotoTitle = this.getString(R.string.k_wish_delete_photo_title);
			deletePhotoMessage = this.getString(R.string.k_wish_delete_photo_message);
			deletePhotoPosBtn = this.getString(R.string.k_wish_delete_photo_positive_button);
			deletePhotoNegBtn = this.getString(R.string.k_wish_delete_photo_negative_button);

		} else if (Language.sLanguage.equals("english")) {
			
			pleaseBuy = "Plese buy the Pay Version";
			enterTitle = this.getString(R.string.e_wish_title);
			enterDate = this.getString(R.string.e_wish_date);
			taddPhoto = this.getString(R.string.e_wish_addphoto);
			tsave = this.getString(R.string.e_wish_save);
			tcancle = this.getString(R.string.e_challenge_cancle);
			addPhotoExcess =  this.getString(R.string.e_wish_addphoto_excess);
			saveCheckDate = this.getString(R.string.e_wish_save_check_date);
			saveComplete = this.getString(R.string.e_wish_save_complete);
			deletePhotoTitle = this.getString(R.string.e_wish_delete_photo_title);
			deletePhotoMessage = this.getString(R.string.e_wish_delete_photo_message);
			deletePhotoPosBtn = this.getString(R.string.e_wish_delete_photo_positive_button);
			deletePhotoNegBtn = this.getString(R.string.e_wish_delete_photo_negative_button);

		} else if (Language.sLanguage.equals("japanese")) {
			
			pleaseBuy = "有料バージョンを購買してください";
			enterTitle = this.getString(R.string.j_wish_title);
			enterDate = this.getString(R.string.j_wish_date);
			taddPhoto = this.getString(R.string.j_wish_addphoto);
			tsave = this.getString(R.string.j_wish_save);
			tcancle = this.getString(R.string.j_challenge_cancle);
			addPhotoExcess = this.getString(R.string.j_wish_addphoto_excess);
			saveCheckDate = this.getString(R.string.j_wish_save_check_date);
			saveComplete = this.getString(R.string.j_wish_save_complete);
			deletePhotoTitle = this.getString(R.string.j_wish_delete_photo_title);
			deletePhotoMessage = this.getString(R.string.j_wish_delete_photo_message);
			deletePhotoPosBtn = this.getString(R.string.j_wish_delete_photo_positive_button);
			deletePhotoNegBtn = this.getString(R.string.j_wish_delete_photo_negative_button);

		} else {
			
			enterTitle = this.getString(R.string.b_wish_title);
			enterDate = this.getString(R.string.b_wish_date);
			taddPhoto = this.getString(R.string.b_wish_addphoto);
			tsave = this.getString(R.string.b_wish_save);
			tcancle = this.getString(R.string.b_challenge_cancle);
			addPhotoExcess = this.getString(R.string.b_wish_addphoto_excess);
			saveCheckDate = this.getString(R.string.b_wish_save_check_date);
			saveComplete = this.getString(R.string.b_wish_save_complete);
			deletePhotoTitle = this.getString(R.string.b_wish_delete_photo_title);
			deletePhotoMessage = this.getString(R.string.b_wish_delete_photo_message);
			deletePhotoPosBtn = this.getString(R.string.b_wish_delete_photo_positive_button);
			deletePhotoNegBtn = this.getString(R.string.b_wish_delete_photo_negative_button);

		}

		// The main text box gets the screen height minus 200 px, e.g. 1920 - 200 = 1720.
		int height = getWindowManager().getDefaultDisplay().getHeight(); //화면 전체 높이를 구해서 본문 입력창 높이에 사용
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height-200);

		editintent = getIntent();
		dbHelper = new ObvomexDBHelper(this);

		paths = new ArrayList<String>();
		
		title = (EditText) findViewById(R.id.title);
		title.setHint(enterTitle);
		date = (TextView) findViewById(R.id.date);
		date.setText(enterDate);
		date.setOnClickListener(this);

		mainText = (EditText) findViewById(R.id.maintext);
		mainText.setLayoutParams(layoutParams);

		photo = (ImageView) findViewById(R.id.addImage);
		

		
		// The tag is the index the long-press handler removes from paths, so deleting always drops
		// element 0.
		photo.setTag(0);
		

		
		
		if (editintent.getIntExtra("test",0) != 0) {	// 수정할때 호출,,,편의상 "test" 로 주기위해..
			isEditMode = true;
			// An edited entry already has its stored date, so saving is allowed without picking a
			// new one.
			check_date = true;
			
			title.setText(editintent.getStringExtra("title"));
			
			date.setText(editintent.getStringExtra("date"));
			
			// The stored photo value is split on commas and every piece enters paths, even one
			// that fails to decode; for a stored "NULL" paths becomes ["NULL"], the image stays
			// empty, and Add photo later removes that entry before opening the picker.
			String tmp[] = editintent.getStringExtra("photo").split(",");
			for(int i=0; i<tmp.length; i++){
				paths.add(tmp[i]);
			    try {
			    	Bitmap selPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(tmp[i]));
			    	// Same 320x300 size and 20 px top-left margins as a freshly picked image, so
			    	// the view looks the same whether the photo is loaded or picked.
			    	LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(320, 300);
			    	params.setMargins(20, 20, 0, 0);

					photo.setLayoutParams(params);
					photo.setImageBitmap(selPhoto);
				}catch (Exception e) {}			
			}

			mainText.setText(editintent.getStringExtra("main"));
		}

		View.OnLongClickListener listener = new View.OnLongClickListener() {			// 이미지를 길게 누르면 확인 후 그 이미지 삭제
			public boolean onLongClick(final View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(WishList_Add.this);
				
				builder.setTitle(deletePhotoTitle);
				builder.setMessage(deletePhotoMessage);
				

		        builder.setPositiveButton(deletePhotoPosBtn,
	        		    new DialogInterface.OnClickListener() {
		        		public void onClick(DialogInterface dialog, int whichButton) {
		        			// Removes the paths entry at the view's tag index, then shrinks the
		        			// ImageView to 0x0 and clears its drawable so the photo disappears
		        			// from the layout.
		        			paths.remove(Integer.parseInt(v.getTag().toString()));
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
							params.setMargins(0, 0, 0, 0);	
							photo.setLayoutParams(params);
							photo.setImageResource(0);				
		        			dialog.dismiss();
		        		}
		        });
		       

		        // A null listener makes the negative button just close the dialog.
		        builder.setNegativeButton(deletePhotoNegBtn, null);

		        builder.show();
		        
				return false;
			}
		};
		photo.setOnLongClickListener(listener);

		
		addPhoto = (TextView) findViewById(R.id.addphoto);
		addPhoto.setText(taddPhoto);
		
		save = (TextView) findViewById(R.id.save);
		save.setText(tsave);
		cancle = (TextView) findViewById(R.id.cancle);
		cancle.setText(tcancle);
		
		addPhoto.setOnClickListener(this);
		save.setOnClickListener(this);
		cancle.setOnClickListener(this);
		
	}
	
	protected void onDestroy() {
		// The helper is closed here because each save or edit opens its own database through it.
		dbHelper.close();
        super.onDestroy();
	}

	/**
	 * Inserts one wish row inside a transaction. On an exception the row is rolled back, printed
	 * and false is returned, so the caller keeps the screen open.
	 */
	protected boolean saveWish(String title, String date, String photo, String maintext, String ischeckable){
		
		boolean saved = false;
		SQLiteDatabase dbHandler = dbHelper.getWritableDatabase();
		dbHandler.beginTransaction();
		
		try {
			ContentValues contentsval = new ContentValues();
			
			contentsval.put("_title", title);
			contentsval.put("_date", date);
			contentsval.put("_photo", photo);
			contentsval.put("_maintext", maintext);
			contentsval.put("_isChackable", ischeckable);
			
			// insertOrThrow raises on a failed insert instead of returning -1, so the failure
			// reaches the catch and saved stays false.
			dbHandler.insertOrThrow("WISHLIST_TABLE", null, contentsval);			
			// Only a transaction marked successful is committed by endTransaction; without this
			// call the insert would be rolled back.
			dbHandler.setTransactionSuccessful();
			saved = true;

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			dbHandler.endTransaction();
			dbHandler.close();
		}
		return saved;
	}
	/**
	 * Overwrites every column of the row whose _id text equals the "id" extra. With no wildcards
	 * in the argument, like matches only that exact text. Returns false when the update failed.
	 */
	public boolean editWish(String title, String date, String photo, String maintext, String ischeckable){
		
		boolean saved = false;
		SQLiteDatabase dbHandler = dbHelper.getWritableDatabase();
		dbHandler.beginTransaction();
		
		try {
			
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

			queryBuilder.setTables("WISHLIST_TABLE");
			Cursor result = queryBuilder.query(dbHandler, null, null,
					null, null, null, null);
			
			ContentValues contentsval = new ContentValues();

			contentsval.put("_title", title);
			contentsval.put("_date", date);
			contentsval.put("_photo", photo);
			contentsval.put("_maintext", maintext);
			contentsval.put("_isChackable", ischeckable);
			
			// The where argument is the "id" extra from the launching intent, not a parameter of
			// this method.
			dbHandler.update("WISHLIST_TABLE", contentsval, "_id like ?",
					new String[] { editintent.getStringExtra("id") });
			dbHandler.setTransactionSuccessful();
			// saved records only that no exception occurred; the number of rows returned by update
			// is not read.
			saved = true;

			result.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHandler.endTransaction();
			dbHandler.close();
		}
		return saved;
	}
	
	
	public void onClick(View v) {
		vibe.vibrate(40);
		switch (v.getId()) {
		case R.id.date:
			DialogDatePicker();
			break;
		case R.id.addphoto: //Add photo
			// Keeps the entry to one photo: with paths empty or starting with "NULL" the picker
			// opens, otherwise a toast says the limit is reached.
			if (paths.size() == 0) {
				Intent intent = new Intent(); 
				intent.setAction(Intent.ACTION_GET_CONTENT); 
				intent.setType("image/*"); 
				// The chosen image comes back through onActivityResult under GET_IMAGE.
				startActivityForResult(intent, GET_IMAGE);
			} else if("NULL".equals(paths.get(0))){ //NULL의 경우는 그림을 눌렀지만 영영 들어온 경우가 아니라 뺐을 경우 혹은 그림을 넣지 않았을 경우임 
				Log.e("addphoto NULL","paths.size : "+String.valueOf(paths.size())+"paths.get(0) : "+paths.get(0));
				paths.remove(0);
				Intent intent = new Intent(); 
				intent.setAction(Intent.ACTION_GET_CONTENT); 
				intent.setType("image/*"); 
				startActivityForResult(intent, GET_IMAGE);
			}else{
				Toast.makeText(WishList_Add.this, addPhotoExcess, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.save:
			if (!check_date) {
				Toast.makeText(WishList_Add.this, saveCheckDate, Toast.LENGTH_SHORT).show();
			} else {
				String tmp;
				// An entry with no photo is stored as the text "NULL", which WishPreview checks
				// before loading an image.
				if (paths.size() == 0 ) {
					tmp = "NULL";
				} else {
					tmp = paths.get(0);
				}
				
				boolean saved;
				if (!isEditMode) {
					
					// Both branches store "NULL" in the _isChackable column.
					saved = saveWish(title.getText().toString(), date.getText().toString(), tmp, mainText.getText().toString(), "NULL");
				} else {
					saved = editWish(title.getText().toString(), date.getText().toString(), tmp, mainText.getText().toString(), "NULL");
				}

				// A failed write keeps the screen and its entries.
				if (!saved)
					break;
				finish();
				Toast.makeText(WishList_Add.this, saveComplete, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cancle:
			// Leaves without writing anything, so any typed or picked data is dropped.
			finish();
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; a cancelled pick gives null data, and the resulting exception
		// is caught and printed, leaving paths and the image unchanged.
		switch (requestCode) { 
			case GET_IMAGE:
				try {

					// Let’s read picked image data - its URI
					imgUri = data.getData();
					Bitmap selPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);

					path = imgUri.toString();
					// The path is added only after the bitmap decodes, so a URI that fails to load
					// never enters paths.
					paths.add(path);
					
					LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(320, 300);
					params.setMargins(20, 20, 0, 0);
					photo.setLayoutParams(params);
					photo.setImageBitmap(selPhoto);
					// This break exits the switch on success; the break after the catch covers the
					// failure path.
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
		// Runs for every request code, after the switch.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void DialogDatePicker() {
		
		// The dialog always opens on today's date, not on the date already shown in the field.
		Calendar c = Calendar.getInstance();   //오늘 날짜를 가져오기 위해 씀
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		
		DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				
				// monthOfYear is zero-based, hence the +1; the parts are joined with ". " and no
				// zero padding, so month index 2 and day 7 give "<year>. 3. 7".
				String date_selected =  String.valueOf(year) + ". " + String.valueOf(monthOfYear + 1) + ". " + String.valueOf(dayOfMonth);
				date.setText(date_selected);
				// Unlocks saving.
				check_date = true;
			}
		};

		DatePickerDialog alert = new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
		alert.show();
	}

}
