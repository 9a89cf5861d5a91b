/*
 * SQLiteOpenHelper calls onCreate only when obvomex.db does not exist yet. onCreate builds each
 * CREATE TABLE statement from the ObvomexDB constants and runs the four statements one after
 * another. Apart from the AUTOINCREMENT _id, every column is TEXT. onUpgrade is empty, so a file
 * that already exists keeps the schema it was first created with.
 */
package com.obvomex.free_new;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvomex.free_new.ObvomexDB.ChallengeDB;
import com.obvomex.free_new.ObvomexDB.ObvomexResources;
import com.obvomex.free_new.ObvomexDB.EveryDayDB;
import com.obvomex.free_new.ObvomexDB.WishListDB;

/**
 * Opens obvomex.db and creates its four tables when the file is first created.
 */
public class ObvomexDBHelper extends SQLiteOpenHelper {
	/** DB file name */
	static final String DB_NAME = "obvomex.db";

	/** DB version to handle upgrade */
	private static final int DB_VERSION = 1;
	
	/**
	 * The null factory selects the default cursor. DB_VERSION decides whether SQLiteOpenHelper
	 * calls onCreate or onUpgrade.
	 */
	public ObvomexDBHelper( Context context ) {
		super( context, DB_NAME, null, DB_VERSION );
	}

	@Override
	public void onCreate( SQLiteDatabase db ) {
		// Each statement is built separately and run only after all four are built, so an
		// exception while building happens before any table exists.
		StringBuilder obvomexTBLSQL = new StringBuilder();
		StringBuilder wishListTBLSQL = new StringBuilder();
		StringBuilder challengeTBLSQL = new StringBuilder();
		StringBuilder everyDayTBLSQL = new StringBuilder();

		// table SQL Query 생성.
		obvomexTBLSQL.append( "CREATE TABLE " ).append( ObvomexResources.TABLE_NAME )
				.append( " ( " ).append( ObvomexResources._ID )
				.append( " INTEGER PRIMARY KEY AUTOINCREMENT ," )
				
				.append( ObvomexResources.OBVOMEX_KOREAN ).append( " TEXT," )
				.append( ObvomexResources.OBVOMEX_ENGLISH ).append( " TEXT," )
				.append( ObvomexResources.OBVOMEX_JAPANESE ).append( " TEXT, " )
				.append( ObvomexResources.OBVOMEX_BRAZIL ).append( " TEXT " )
				
				.append( " ); " );
		
		// _isChackable is the stored column name; any query must use WishListDB.ISCHECKABLE or the
		// same spelling.
		wishListTBLSQL.append( "CREATE TABLE " ).append( WishListDB.TABLE_NAME )
				.append( " ( " ).append( WishListDB._ID )
				.append( " INTEGER PRIMARY KEY AUTOINCREMENT ," )
				
				.append( WishListDB.TITLE ).append( " TEXT," )
				.append( WishListDB.DATE ).append( " TEXT," )
				.append( WishListDB.PHOTO ).append( " TEXT," )
				.append( WishListDB.MAINTEXT ).append( " TEXT," )
				.append( WishListDB.ISCHECKABLE ).append( " TEXT " )
				
				.append( " ); " );
		
		// The table's column order differs from the order of the ChallengeDB constants. This does
		// not matter for access by name, but it does for positional cursor reads.
		challengeTBLSQL.append( "CREATE TABLE " ).append( ChallengeDB.TABLE_NAME )
				.append( " ( " ).append( ChallengeDB._ID )
				.append( " INTEGER PRIMARY KEY AUTOINCREMENT ," )
				
				.append( ChallengeDB.TIME ).append( " TEXT," )
				.append( ChallengeDB.TITLE ).append( " TEXT," )
				.append( ChallengeDB.DATE ).append( " TEXT," )
				.append( ChallengeDB.ISFINISHED ).append( " TEXT, " )
				.append( ChallengeDB.FDATE ).append( " TEXT, " )
				.append( ChallengeDB.DAILY ).append( " TEXT, " )
				.append( ChallengeDB.NDATE ).append( " TEXT, " )
				.append( ChallengeDB.HDATE ).append( " TEXT " )
	
				.append( " ); " );
		
		// EveryDayDB has the same columns as ChallengeDB except the FDATE, NDATE and HDATE dates.
		everyDayTBLSQL.append( "CREATE TABLE " ).append( EveryDayDB.TABLE_NAME )
				.append( " ( " ).append( EveryDayDB._ID )
				.append( " INTEGER PRIMARY KEY AUTOINCREMENT ," )
				
				.append( EveryDayDB.TIME ).append( " TEXT," )
				.append( EveryDayDB.TITLE ).append( " TEXT," )
				.append( EveryDayDB.DATE ).append( " TEXT," )
				.append( EveryDayDB.ISFINISHED ).append( " TEXT, " )		
				.append( EveryDayDB.DAILY).append( " TEXT " )	
				.append( " ); " );
				
		// Obvomex table 생성
		db.execSQL( obvomexTBLSQL.toString() );
		// WishList table 생성
		db.execSQL( wishListTBLSQL.toString() );
		// Challenge table 생성
		db.execSQL( challengeTBLSQL.toString() );
		// EveryDay table 생성
		db.execSQL( everyDayTBLSQL.toString() );
	}

	/**
	 * Raising DB_VERSION makes SQLiteOpenHelper call this for existing files. Because it is empty,
	 * their tables stay as they were and onCreate is not run again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing to do
	}
	
}
