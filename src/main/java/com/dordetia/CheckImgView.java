/*
 * An image view that keeps a checked flag and a row id, and writes the opposite of that flag into
 * the matching WISHLIST_TABLE row through the helper's writable database.
 */
package com.dordetia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.obvomex.free_new.ObvomexDBHelper;

public class CheckImgView extends ImageView {

    /**
     * editWishCheck reads this flag but does not change it, so calling it twice without updating
     * the flag writes the same value again.
     */
    public boolean isChecked = false;

    /**
     * Set this before editWishCheck, which matches it against the _id column.
     */
    public String _id= null;
    public ObvomexDBHelper dbHelper;
	public CheckImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dbHelper = new ObvomexDBHelper(context);
    }
    public CheckImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dbHelper = new ObvomexDBHelper(context);
    }
	
	
	public void editWishCheck() {
		 SQLiteDatabase dbHandler = dbHelper.getWritableDatabase();
		 dbHandler.beginTransaction();
		 try{
		      
			 SQLiteQueryBuilder QB = new SQLiteQueryBuilder();
		  	 QB.setTables("WISHLIST_TABLE");
		  	
		     Cursor result = QB.query(dbHandler, null, null, null, null, null, null);
		  	
		     ContentValues contentsval = new ContentValues();
		  	Log.e("",_id+""+isChecked);
		  	
		  	// toggle the check state of this wish list entry
		  	if(!isChecked){
		  		// The entry is unchecked now, so the row is marked with the text TRUE.
		  		contentsval.put("_isChackable", "TRUE");
		  	 }
		  	 else{
		  	    // The entry is checked now, so the column gets the four-letter text NULL, not an
		  	    // SQL null.
		  	    contentsval.put("_isChackable","NULL" );	
		        }
		  	dbHandler.update(
		  	                  /* String table */ "WISHLIST_TABLE",
		  	                  /* ContentValues 1 */ contentsval,
		  	                  /* String whereClause */  "_id like ?",
		  	                  /* String[] whereArgs */ new String[] {_id});
		  	
		  	// An exception before this line skips it, so endTransaction in the finally block rolls
		  	// the update back.
		  	dbHandler.setTransactionSuccessful();
		  	result.close();
		  	
	   }
	       catch (Exception e) {e.printStackTrace();}
		  	   finally{
		  		  
		  	        dbHandler.endTransaction();
		  	        dbHandler.close();
		  	   }
		
	}
   
}
