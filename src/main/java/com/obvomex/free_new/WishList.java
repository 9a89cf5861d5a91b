/*
 * Shows the wishes from WISHLIST_TABLE in a list, and onResume rebuilds the cursor and the
 * position-to-_id list each time the screen returns. A tap opens WishPreview with the row's _id. A
 * long press copies that row's fields into the activity fields and shows a popup with edit, add
 * photo and delete. The popup handlers and onActivityResult act on those fields, so they always
 * refer to the row that was last long-pressed. An added photo comes from the system content picker
 * and is stored as a URI string through editWish. Each row's check mark is toggled in place
 * through CheckImgView.editWishCheck.
 */
package com.obvomex.free_new;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordetia.ActionItem;
import com.dordetia.CheckImgView;
import com.dordetia.QuickAction;

import java.util.ArrayList;

public class WishList extends BaseActivity implements View.OnClickListener {

	ObvomexDBHelper dbHelper;

	/**
	 * These localized labels are chosen once, in onCreate, from Language.sLanguage.
	 */
	String wTitle, edit, addpic, delete, idAddPhotoExcess;

	/**
	 * This request code is passed to startActivityForResult and matched again in onActivityResult.
	 */
	final private int GET_IMAGE = 1;
	Uri imgUri;

	/**
	 * These ids are given to the popup items and come back as actionId in the popup listener.
	 */
	private final int ID_EDIT = 1;
	private final int ID_ADDPHOTO = 2;
	private final int ID_DELETE = 3;

	ImageView addBtn;

	QuickAction mQuickAction;
	ListView wishList;

	/**
	 * These hold the long-pressed row and keep their values until the next long press.
	 */
	String id, title, date, photos, mainText;
	Cursor cursor;
	/**
	 * Maps each list position to its row's _id, in the same order as the cursor.
	 */
	ArrayList<String> ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wishlist);

		if (Language.sLanguage.equals("korean")) {
			wTitle = getString(R.string.k_wishlist);
			edit = getString(R.string.k_wish_edit);
			addpic = getString(R.string.k_wish_addphoto);
			delete = getString(R.string.k_wish_delete);
			idAddPhotoExcess = getString(R.string.k_wish_id_addphoto_excess);
		} else if (Language.sLanguage.equals("english")) {
			wTitle = getString(R.string.e_wishlist);
			edit = getString(R.string.e_wish_edit);
			addpic = getString(R.string.e_wish_addphoto);
			delete = getString(R.string.e_wish_delete);
			idAddPhotoExcess = getString(R.string.e_wish_id_addphoto_excess);
		} else if (Language.sLanguage.equals("japanese")) {
			wTitle = getString(R.string.j_wishlist);
			edit = getString(R.string.j_wish_edit);
			addpic = getString(R.string.j_wish_addphoto);
			delete = getString(R.string.j_wish_delete);
			idAddPhotoExcess = getString(R.string.j_wish_id_addphoto_excess);
		} else {
			wTitle = getString(R.string.b_wishlist);
			edit = getString(R.string.b_wish_edit);
			addpic = getString(R.string.b_wish_addphoto);
			delete = getString(R.string.b_wish_delete);
			idAddPhotoExcess = getString(R.string.b_wish_id_addphoto_excess);
		}

		QuickAction.Standard = 200;
		dbHelper = new ObvomexDBHelper(this);

		addBtn = (ImageView) findViewById(R.id.addwish);
		// Pressing shows the highlighted plus and releasing restores it and opens WishList_Add.
		// Returning true claims the gesture, which is what lets the later ACTION_UP reach this
		// listener.
		addBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((ImageView) v).setImageResource(R.drawable.wish_plus_hl);
					break;
				case MotionEvent.ACTION_UP:
					((ImageView) v).setImageResource(R.drawable.wish_plus);
					vibe.vibrate(40);
					startActivity(new Intent(WishList.this, WishList_Add.class));
					break;
				}
				return true;
			}
		});

		TextView ttitle = (TextView) findViewById(R.id.title);
		ttitle.setText(wTitle);

		ids = new ArrayList<String>();
		wishList = (ListView) findViewById(R.id.wishlist);

		ActionItem addItem0 = new ActionItem(ID_EDIT, edit, getResources()
				.getDrawable(R.drawable.wishlist_icon_modify));
		ActionItem addItem1 = new ActionItem(ID_ADDPHOTO, addpic, getResources()
				.getDrawable(R.drawable.wishlist_icon_add));
		ActionItem addItem2 = new ActionItem(ID_DELETE, delete, getResources()
				.getDrawable(R.drawable.wishlist_icon_del));

		mQuickAction = new QuickAction(this);

		mQuickAction.addActionItem(addItem0);
		mQuickAction.addActionItem(addItem1);
		mQuickAction.addActionItem(addItem2);

		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			public void onItemClick(QuickAction source, int pos, int actionId) {
				vibe.vibrate(40);
				switch (actionId) {
				case ID_EDIT:
					// Sends the selected row's values with "test" set to 1. The plain add button
					// sends no extras.
					Intent test = new Intent(WishList.this, WishList_Add.class);
					test.putExtra("test", 1);
					test.putExtra("id", id);
					test.putExtra("title", title);
					test.putExtra("date", date);
					test.putExtra("photo", photos);
					test.putExtra("main", mainText);
					startActivity(test);
					break;

				case ID_ADDPHOTO:
					// Only one photo per wish
					if (photos.equals("NULL")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						startActivityForResult(intent, GET_IMAGE);
					} else
						Toast.makeText(WishList.this, idAddPhotoExcess,
								Toast.LENGTH_SHORT).show();
					break;

				case ID_DELETE:
					delete_BM(id);
					break;
				}
			}
		});

	}

	/**
	 * The LIKE pattern has no wildcards, so it matches rows whose _id equals the given text. The
	 * list is then rebuilt from a fresh query.
	 */
	protected void delete_BM(String id) {
		SQLiteDatabase mDb = dbHelper.getWritableDatabase();

		mDb.delete("WISHLIST_TABLE", "_id like ?", new String[] { id });
		cursor.requery();
		onResumeList();
	}

	/**
	 * Rebuilds both ids and the adapter from a new query, and attaches the click handlers again on
	 * each call. With an empty table the loop adds nothing and the adapter shows no rows.
	 */
	protected void onResumeList() {
		ids.clear();
		SQLiteDatabase mDb = dbHelper.getReadableDatabase();

		String[] columns = new String[] { "_id", "_isChackable", "_title",
				"_date", "_photo", "_maintext" };

		// The list's previous cursor is replaced here, so it is closed first.
		if (cursor != null)
			cursor.close();
		cursor = mDb.query(true, "WISHLIST_TABLE", columns, null, null, null,
				null, null, null);

		cursor.moveToFirst();

		// With three rows, ids becomes the three _id values in cursor order, so ids.get(1) is the
		// second row's _id.
		for (int i = 0; i < cursor.getCount(); i++) {
			ids.add(cursor.getString(0));
			cursor.moveToNext();
		}

		// The cursor is rewound after the walk before it is given to the adapter.
		cursor.moveToFirst();
		wishList.setAdapter(new WishAdapter(WishList.this, cursor));
		wishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getBaseContext(), WishPreview.class);
				// The "position" extra carries the row's _id string, not the list index.
				intent.putExtra("position", ids.get(position));
				startActivity(intent);
			}
		});

		wishList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long rowId) {

				// This is the same cursor the adapter shows, so the list position selects the row
				// that was pressed.
				cursor.moveToPosition(position);

				id = cursor.getString(0);
				title = cursor.getString(2);
				date = cursor.getString(3);
				photos = cursor.getString(4);
				mainText = cursor.getString(5);

				mQuickAction.show(view);
				// Consumed, so the release does not also open the preview.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		// The list is requeried on every resume, so edits made in WishList_Add, in WishPreview or
		// by a returned photo show up. The first resume also fills the list after onCreate.
		onResumeList();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// cursor is always set by this point, because onResume runs before any destroy.
		cursor.close();
		super.onDestroy();
	}

	class WishAdapter extends CursorAdapter {

		public WishAdapter(Context context, Cursor c) {
			super(context, c);

		}

		@Override
		public void bindView(final View view, Context context, Cursor cursor) {

			final CheckImgView check = ((CheckImgView) view
					.findViewById(R.id.check));

			TextView title = (TextView) view.findViewById(R.id.title);
			TextView date = (TextView) view.findViewById(R.id.date);

			// An _isChackable value of "NULL" means unchecked. Both branches set the image, the
			// flag and the strike-through explicitly, because recycled row views keep whatever the
			// previous row set.
			if (cursor.getString(1).equals("NULL")) {
				check.setImageResource(0);
				check.isChecked = false;
				title.setPaintFlags(title.getPaintFlags()
						& (~Paint.STRIKE_THRU_TEXT_FLAG));
			} else {
				check.setImageResource(R.drawable.wishlist_check);
				check.isChecked = true;
				title.setPaintFlags(title.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
			}

			// The row's _id is stored on the check view for editWishCheck.
			check._id = cursor.getString(0);

			check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView titleView = (TextView) view
							.findViewById(R.id.title);
					// The view is updated from the current isChecked. editWishCheck runs before
					// the flag flips, so it sees the old state.
					if (!check.isChecked) {
						titleView.setPaintFlags(titleView.getPaintFlags()
								| Paint.STRIKE_THRU_TEXT_FLAG);
						check.setImageResource(R.drawable.wishlist_check);
					} else {
						titleView.setPaintFlags(titleView.getPaintFlags()
								& (~Paint.STRIKE_THRU_TEXT_FLAG));
						check.setImageResource(0);
					}

					check.editWishCheck();
					check.isChecked = !check.isChecked;
				}
			});

			title.setText(cursor.getString(2));

			title.setTextSize(13);

			// Stored date looks like "year. month. day"
			String[] tmp = cursor.getString(3).split(". ");
			date.setText(tmp[1] + "/" + tmp[2]);

			if (Language.sLanguage.equals("english")
					|| Language.sLanguage.equals("brazil"))
				date.setText(tmp[2] + "/" + tmp[1]);

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View v = inflater.inflate(R.layout.item_wishlist, null);
			return v;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Sets _photo on the row whose _id matches, inside a transaction. The change is committed only
	 * if setTransactionSuccessful is reached, and endTransaction rolls it back on an exception.
	 * The database is closed in finally, and the helper reopens it on the next get call.
	 */
	public void editWish(String id, String photo) {

		SQLiteDatabase dbHandler = dbHelper.getWritableDatabase();
		dbHandler.beginTransaction();

		try {
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			String sqlTables = "WISHLIST_TABLE";
			builder.setTables(sqlTables);
			Cursor result = builder.query(dbHandler, null, null, null, null,
					null, null);
			ContentValues contentsval = new ContentValues();
			contentsval.put("_photo", photo);

			dbHandler.update("WISHLIST_TABLE", contentsval, "_id like ?",
					new String[] { id });

			dbHandler.setTransactionSuccessful();
			result.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHandler.endTransaction();
			dbHandler.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not checked. A cancelled pick returns null data, and the exception that
		// follows is caught and printed, so no row changes.
		switch (requestCode) {
		case GET_IMAGE:
			try {
				imgUri = data.getData();
				// photos now holds the URI, so a second add-photo on the same selection shows the
				// excess toast instead of opening the picker.
				photos = imgUri.toString();
				editWish(id, photos);
			} catch (Exception e) {

				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
