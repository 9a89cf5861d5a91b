/*
 * Robolectric tests of the wish list: adding wishes with a date and a photo, checking them off,
 * the long-press quick actions, the preview screens and the full-size keyboard dialog. Photos come
 * from a temporary file that a small ContentProvider reports as a MediaStore image path. The
 * picker result hands back a fixed content URI whose stream is served from the same bytes. Each
 * test starts from the home screen with a WishList controller, which is paused and resumed after
 * other screens save and before rows are read.
 */
package com.obvomex.free_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetia.CheckImgView;
import com.dordetia.KeyboardDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WishListTest {

	/**
	 * The content URI returned as the picker result; the stored _photo column is expected to hold
	 * this exact string.
	 */
	private static final Uri IMAGE = Uri.parse("content://media/external/images/media/7");
	/**
	 * Image bytes written to the temporary file and also served as the stream of IMAGE.
	 */
	private static final byte[] PNG = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

	/** Robolectric's content resolver stands in for the device's MediaStore: one image file. */
	public static class Media extends ContentProvider {
		static String data;

		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the uri, projection and selection: every query returns one row whose DATA column
		 * is the file path.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { data });
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		/**
		 * The write methods do nothing; the tests only read through this provider.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ActivityController<WishList> controller;
	private WishList list;

	@Before
	public void openWishList() throws Exception {
		File image = folder.newFile("wish.png");
		FileOutputStream out = new FileOutputStream(image);
		out.write(PNG);
		out.close();
		Media.data = image.getPath();
		Robolectric.setupContentProvider(Media.class, "media");

		MainActivity home = App.home();
		home.wishList.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The WishList is built from the intent home started and is kept in a controller, so the
		// tests can pause and resume it.
		controller = Robolectric.buildActivity(WishList.class, intent).setup();
		list = controller.get();
	}

	private void pick(Activity activity) {
		// Takes the pending startActivityForResult intent, which must be a content picker.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The stream for IMAGE is registered before the result is delivered, so the activity can
		// open the picked URI.
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(IMAGE, () -> new ByteArrayInputStream(PNG));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(IMAGE));
	}

	private static void chooseDate(WishList_Add add, int year, int month, int day) {
		add.date.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 3 is passed as 2.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	private WishList_Add openAdd() {
		// The add screen is opened by a raw touch down and up pair on addBtn instead of
		// performClick.
		list.addBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.addBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return App.started(list, WishList_Add.class);
	}

	private void addWish(String title, int year, int month, int day, boolean photo) {
		WishList_Add add = openAdd();
		add.title.setText(title);
		chooseDate(add, year, month, day);
		if (photo) {
			add.addPhoto.performClick();
			pick(add);
		}
		add.save.performClick();
		assertTrue(add.isFinishing());
		// Pausing and resuming the list after a save runs its resume logic again before the rows
		// are checked.
		controller.pause().resume();
		App.idle();
	}

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private TextView row(int position, int id) {
		// Finds a view by id inside a laid-out list row; position counts the list's visible
		// children.
		return (TextView) list.wishList.getChildAt(position).findViewById(id);
	}

	/**
	 * Reads the column from the query's first row as text.
	 */
	private String stored(String column) {
		Cursor cursor = new ObvomexDBHelper(list).getReadableDatabase().rawQuery(
				"SELECT " + column + " FROM WISHLIST_TABLE", null);
		cursor.moveToFirst();
		return cursor.getString(0);
	}

	@Test
	public void addedWishesShowWithTheirDates() {
		WishList_Add add = openAdd();
		// Saving without a date is refused with a toast, and the screen stays open.
		add.save.performClick();
		assertEquals(add.getString(R.string.e_wish_save_check_date), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		chooseDate(add, 2026, 3, 15);
		// The chosen date is shown as year, month and day separated by dots and spaces, with the
		// month unpadded.
		assertEquals("2026. 3. 15", add.date.getText().toString());
		add.addPhoto.performClick();
		pick(add);
		assertNotNull(bitmap(add.photo));
		// Only one photo is allowed; a second add shows the excess toast.
		add.addPhoto.performClick();
		assertEquals(add.getString(R.string.e_wish_addphoto_excess), ShadowToast.getTextOfLatestToast());
		add.title.setText("Trip");
		add.save.performClick();
		assertTrue(add.isFinishing());
		assertEquals(add.getString(R.string.e_wish_save_complete), ShadowToast.getTextOfLatestToast());
		controller.pause().resume();
		addWish("Book", 2026, 12, 5, false);

		assertEquals(2, list.wishList.getCount());
		assertEquals("Trip", row(0, R.id.title).getText().toString());
		// English rows show the day before the month, as 15/3.
		assertEquals("15/3", row(0, R.id.date).getText().toString());
		assertEquals("5/12", row(1, R.id.date).getText().toString());
		assertEquals(IMAGE.toString(), stored("_photo"));

		// Korean shows month/day.
		Language.sLanguage = "korean";
		controller.pause().resume();
		App.idle();
		assertEquals("3/15", row(0, R.id.date).getText().toString());
	}

	@Test
	public void longPressOnPhotoAsksThenRemovesIt() {
		WishList_Add add = openAdd();
		add.addPhoto.performClick();
		pick(add);
		// A long press on the picked photo asks for confirmation, and the positive button removes
		// the photo.
		add.photo.performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
		assertTrue(add.paths.isEmpty());
		// Removing the photo empties paths and shrinks the photo view to zero width.
		assertEquals(0, add.photo.getLayoutParams().width);
		add.cancle.performClick();
		assertTrue(add.isFinishing());
	}

	@Test
	public void checkTogglesStrikeThroughAndStoredValue() {
		addWish("Trip", 2026, 3, 15, false);
		CheckImgView check = (CheckImgView) list.wishList.getChildAt(0).findViewById(R.id.check);
		check.performClick();
		// The first check strikes the title through and stores TRUE. The second check clears the
		// flag and stores the text NULL, not an SQL null, since getString would return null for
		// that.
		assertTrue((row(0, R.id.title).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("TRUE", stored("_isChackable"));
		check.performClick();
		assertEquals(0, row(0, R.id.title).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals("NULL", stored("_isChackable"));
	}

	@Test
	public void quickActionsEditAddPhotoAndDelete() {
		addWish("Trip", 2026, 3, 15, false);

		// Quick-action items by position: 0 edits the wish, 1 picks a photo and 2 deletes it.
		App.longPressAndChoose(list.wishList, 0, 0);
		WishList_Add edit = App.started(list, WishList_Add.class);
		assertEquals("Trip", edit.title.getText().toString());
		edit.title.setText("Long trip");
		edit.save.performClick();
		controller.pause().resume();
		App.idle();
		// Editing keeps a single row but replaces its title.
		assertEquals(1, list.wishList.getCount());
		assertEquals("Long trip", row(0, R.id.title).getText().toString());

		App.longPressAndChoose(list.wishList, 0, 1);
		// The photo is picked from the list itself, and that result stores IMAGE for the wish.
		pick(list);
		assertEquals(IMAGE.toString(), stored("_photo"));
		controller.pause().resume();
		App.longPressAndChoose(list.wishList, 0, 1);
		// A second photo for the same wish is refused with its own excess toast.
		assertEquals(list.getString(R.string.e_wish_id_addphoto_excess), ShadowToast.getTextOfLatestToast());

		App.longPressAndChoose(list.wishList, 0, 2);
		assertEquals(0, list.wishList.getCount());
	}

	@Test
	public void previewShowsWishAndItsPhotoOpensImagePreview() {
		addWish("Trip", 2026, 3, 15, true);
		ListView view = list.wishList;
		// Tapping a row opens the preview with the wish's title, its dotted date and its photo.
		view.performItemClick(view.getChildAt(0), 0, 0);
		WishPreview preview = App.started(list, WishPreview.class);
		assertEquals("Trip", preview.title.getText().toString());
		assertEquals("2026. 3. 15", preview.date.getText().toString());
		// getCreatedFromPath shows the bitmap was decoded from the file path the provider
		// reported, not from the URI stream.
		assertEquals(Media.data, shadowOf(bitmap(preview.imageView)).getCreatedFromPath());

		preview.imageView.performClick();
		ImagePreview image = App.started(preview, ImagePreview.class);
		Gallery gallery = (Gallery) image.findViewById(R.id.image);
		// One saved photo gives a one-page image gallery, and that page decodes the same file.
		assertEquals(1, gallery.getAdapter().getCount());
		View page = gallery.getAdapter().getView(0, null, gallery);
		assertEquals(Media.data, shadowOf(bitmap((ImageView) page)).getCreatedFromPath());
	}

	@Test
	public void keyboardDialogShowsAddFormFullSize() {
		// Built directly on the list activity.
		KeyboardDialog dialog = new KeyboardDialog(list);
		dialog.show();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.maintext));
		// The dialog window must fill the screen in both directions.
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
	}
}
