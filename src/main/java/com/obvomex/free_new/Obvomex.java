/*
 * onCreate chooses the UI strings and a table column from Language.sLanguage and reads every row
 * of that column. In Japanese mode each row is split at its commas into parallel japan and koreanD
 * lists; in every other mode the whole row goes into koreanD. The lists are cut into chunks of
 * seven lines, each chunk fills one inflated page, and a buy page is placed last, all collected in
 * mResourceList for the OneFlingScrollGallery. dbHelper is opened here and closed in onDestroy.
 */
package com.obvomex.free_new;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvomex.free_new.ObvomexDB.ObvomexResources;
import com.dordetia.OneFlingScrollGallery;
import com.dordetia.ScrollAdapter;

import java.util.ArrayList;

/**
 * Shows the Obvomex text for the current language as a gallery of pages, seven lines per page,
 * followed by a page that links to the paid version.
 */
public class Obvomex extends Activity{
	
	/**
	 * Holds the first comma part of each Japanese row, at the same index as its koreanD entry; it
	 * is created only in Japanese mode.
	 */
	ArrayList<String> japan;
	/**
	 * Holds one display line per row in read order for every language, with six empty entries
	 * added after row 77.
	 */
	ArrayList<String> koreanD;
	/**
	 * Holds koreanD in chunks of seven; content page n shows lists.get(n).
	 */
	ArrayList<ArrayList<String>> lists;
	/**
	 * Holds the same seven-line chunking of japan. It is created in Japanese and brazil modes but
	 * filled only in Japanese mode.
	 */
	ArrayList<ArrayList<String>> lists2;
	/**
	 * Gives the start index in koreanD of the next chunk, and grows by 7 for each chunk.
	 */
	int count = 0;	
	ObvomexDBHelper dbHelper;
	Gallery gallery;
	ArrayList<View> mResourceList;
	ScrollAdapter mScrollAdapter;
	String infoS;
	String goWish;
	String goFirst;
	
    public void onCreate( Bundle savedInstanceState ){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obvomex);
        
        String tmp;
        dbHelper = new ObvomexDBHelper( this );
        koreanD = new ArrayList<String>();
        lists = new ArrayList<ArrayList<String>>();
        mResourceList = new ArrayList<View>();
        
        // tmp is used as the column to query, so it must equal a ObvomexResources column name
        // exactly, misspelling included. Any language not matched here gets the brazil column.
        if( Language.sLanguage.equals( "korean" )) {
        	infoS = getString(R.string.k_challenge_infos);
        	tmp = "_korean";
        	
        	goWish = getString(R.string.k_dialog_wishlist);
        	goFirst = getString(R.string.k_dialog_gofirst);
        	
        	
        }else if( Language.sLanguage.equals( "english" )) {
        	infoS = getString(R.string.e_challenge_infos);
        	tmp = "_engilish";
        	
        	goWish = getString(R.string.e_dialog_wishlist);
        	goFirst = getString(R.string.e_dialog_gofirst);

        	
        }else if( Language.sLanguage.equals( "japanese" )) {
        	japan = new ArrayList<String>();     
        	infoS = getString(R.string.j_challenge_infos);
        	lists2 = new ArrayList<ArrayList<String>>();
        	tmp = "_Japanese";
        	
        	goWish = getString(R.string.j_dialog_wishlist);
        	goFirst = getString(R.string.j_dialog_gofirst);
        	
        } else {   
        	infoS = getString(R.string.b_challenge_infos);
        	lists2 = new ArrayList<ArrayList<String>>();
        	tmp = "_brazil";
        	
        	goWish = getString(R.string.b_dialog_wishlist);
        	goFirst = getString(R.string.b_dialog_gofirst);

        }
        

    
        
        // distinct is true, but _ID is in the column list, so every row is distinct; no ORDER BY
        // is given.
        SQLiteDatabase mDB = dbHelper.getReadableDatabase(); 
        String[] columns = new String[] { ObvomexResources._ID, tmp };
        Cursor cursor = mDB.query(true, ObvomexResources.TABLE_NAME,columns , null, null, null, null, null, null);
 
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
        	
        	if( Language.sLanguage.equals("japanese")) {
        		String[] split;
        		// Example: "a,b" puts "a" in japan and "b" in koreanD. A value with no comma puts
        		// "" in japan and the whole value in koreanD. Parts after the second are dropped.
        		split = cursor.getString( 1 ).split(",");
        		
	        	if( 1 < split.length) {
	        		japan.add( split[0]);
	        		koreanD.add( split[1]);
	        		// Rows 0 to 77 fill 78 slots, and six blanks make 84 = 12 * 7. This makes row
	        		// 78 start exactly at chunk 12.
	        		if( i == 77) {
		        		for( int j = 0; j < 6; j++) {
		        			japan.add("");
		        			koreanD.add("");
		        		}
		        	}
	        	} else {
	        		japan.add("");
	        		koreanD.add( split[0]);
	        		if( i == 77) {
		        		for( int j = 0; j < 6; j++) {
		        			japan.add("");
		        			koreanD.add("");
		        		}
		        	}
	        	}
        	} else {
        		koreanD.add(cursor.getString( 1 ));
        		if( i == 77) {
	        		for( int j = 0; j < 6; j++) {
	        			koreanD.add("");
	        		}
	
	        	}
        	}
        	cursor.moveToNext();
        }
        
        // The loop runs size/7 + 1 times. For 189 entries that is 28 chunks, and the last one is
        // empty.
        for( int i = 0; i < (koreanD.size() / 7) + 1; i++) {
        	ArrayList<String> list = new ArrayList<String>();
        	ArrayList<String> list2 = new ArrayList<String>();
        	
        	for( int j = count; j < count+7; j++) {

        		// Indices from 189 upward are never copied, so at most 189 entries reach the
        		// pages.
        		if( j < 189 ) {
        			if( Language.sLanguage.equals("japanese")) {
        				list2.add( japan.get( j ));
        			}
        			list.add( koreanD.get(j));
        		}
        	}
        	if( Language.sLanguage.equals("japanese")) {
        		lists2.add( list2 );
        	}
        	lists.add( list );
        	count = count+7;
        }
        
        
        // Positions 0 to 11 become text pages taken from lists.get(n), and position 12 becomes the
        // buy page.
        for( int n = 0; n < 13; n++) {
        	ArrayList<String> list=null;
        	ArrayList<String> japList = null;
        	View item;
        	View mview;
        	
        	switch( n ) {
	        	case 28:
	        		item = getLayoutInflater().inflate(R.layout.activity_dokkyunglast, null);
	            	TextView info = (TextView) item.findViewById(R.id.info);
	            	info.setText( infoS );
	            	mResourceList.add(item); 
	        		break;
	        	case 12:
	        		// page that links to the paid version in the market
	        		mview = getLayoutInflater().inflate(R.layout.activity_buypayversion, null);
	        		TextView tmpText = (TextView)mview.findViewById( R.id.buy );
	        		// Tapping the buy text starts an ACTION_VIEW intent for the market details
	        		// page.
	        		tmpText.setOnClickListener( new View.OnClickListener() {
						public void onClick(View arg0) {
			    			Uri uri = Uri.parse("market://details?id=com.obvomex");
			    			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    			startActivity(intent);
						}
	        		} );
	        		mResourceList.add( mview );
	        		break;
	        	default:
	        		if( n < 13 ) {
	        			if( Language.sLanguage.equals( "japanese" )) {
	        				
	        				if( 12 < n )
	        					japList = lists2.get(n-1);
	        				else
	        					japList = lists2.get(n);
	        			} 
	        			
	        			if( 12 < n )
	        				list = lists.get(n-1);
	        			else
	        				list = lists.get(n);
	        			
	        			
		    			// The Japanese layout uses two TextViews per line (japan text, then
		    			// koreanD text), so head steps by 2. The other layout uses one TextView at
		    			// index j. A seven-line page therefore needs 14 or 7 children.
		    			LinearLayout view;
		    			if( Language.sLanguage.equals( "japanese" )) { 
		    				view = (LinearLayout) getLayoutInflater().inflate(R.layout.item_obvomex_j, null);
		    			} else {
		    				view = (LinearLayout)getLayoutInflater().inflate(R.layout.item_obvomex, null);
		    			}
	        				
		    	    	
		    	    	
		    	    	int head = 0;
		    	    	for( int j = 0; j < list.size(); j++) {
		    				if( Language.sLanguage.equals( "japanese" ) ) {
		    					// head still points at the current pair here, so head+1 colors the
		    					// koreanD half of that line.
		    					if( list.get( j ).equals(getString(R.string.j_obvomex_first_sentence))) {
		    						((TextView)view.getChildAt( head+1 )).setTextColor( Color.parseColor("#ff9966") );
		    					}
		    				} else {
		    					// Outside Japanese mode only the Korean and English first-sentence
		    					// strings are compared, so no line is colored unless it equals one
		    					// of them.
		    					if( list.get( j ).equals(getString(R.string.k_obvomex_first_sentence)) || 
		    							list.get( j ).equals(getString(R.string.e_obvomex_first_sentence))) {
		    						((TextView)view.getChildAt( j )).setTextColor( Color.parseColor("#ff9966") );
		    					}
		    				}
		    				
		    				if( Language.sLanguage.equals( "japanese" )) {
		    					((TextView)view.getChildAt( head )).setText( japList.get( j ));
		    					((TextView)view.getChildAt( head+1 )).setText( list.get( j ));
		    					head = head+2;
		    				} else {
		    					((TextView)view.getChildAt( j )).setText( list.get( j ));
		    				}
		    				
		    	    	}
		    	    	mResourceList.add( view );
	        		}
		    	    break;
        	}
        }

        OneFlingScrollGallery gallery = (OneFlingScrollGallery)findViewById(R.id.gallery);
        // The pages are passed in the order they were added, so the gallery position equals n.
        gallery.setAdapter(new ScrollAdapter( this, mResourceList ));
 
        cursor.close();
    }
    @Override
    protected void onDestroy() {
      // Closes the helper opened in onCreate, which also closes the database that mDB referred to.
      dbHelper.close();
     
      super.onDestroy();
    } 
}
