package com.obvomex.free_new;

import android.provider.BaseColumns;

/**
 * Table and column names for the app database. ObvomexDBHelper.onCreate builds its tables from
 * these constants.
 */
public class ObvomexDB {
	
	public static final class WishListDB implements BaseColumns {
		WishListDB() {}
		public static final String TABLE_NAME = "WISHLIST_TABLE";
		public static final String TITLE = "_title";
		public static final String DATE = "_date";
		public static final String PHOTO = "_photo";
		public static final String MAINTEXT = "_maintext";
		public static final String ISCHECKABLE = "_isChackable";
	}
	
	public static final class ChallengeDB implements BaseColumns {
		ChallengeDB() {}
		public static final String TABLE_NAME = "CHALLENGE_TABLE";
		public static final String TIME = "_time";
		public static final String TITLE = "_title";
		public static final String DATE = "_date";
		public static final String FDATE = "_fdate";
		public static final String ISFINISHED = "_isfinished";
		public static final String DAILY = "_daily";
		public static final String NDATE = "_ndate";
		public static final String HDATE = "_hdate";
	}
	
	public static final class EveryDayDB implements BaseColumns {
		EveryDayDB() {}
		public static final String TABLE_NAME = "EVERYDAY_TABLE";
		public static final String TIME = "_time";
		public static final String TITLE = "_title";
		public static final String DATE = "_date";
		public static final String ISFINISHED = "_isfinished";
		public static final String DAILY = "_daily";
	}
	
	public static final class ObvomexResources implements BaseColumns{
		ObvomexResources() {}
		public static final String TABLE_NAME = "Ddokkyung_TABLE";
		/**
		 * These values are the stored column names, and Obvomex queries them through the same
		 * literal strings. A change here must be made there too and in the existing schema.
		 */
		public static final String OBVOMEX_KOREAN = "_korean";
		public static final String OBVOMEX_ENGLISH = "_engilish";
		public static final String OBVOMEX_BRAZIL = "_brazil";
		public static final String OBVOMEX_JAPANESE = "_Japanese";
	}
}
