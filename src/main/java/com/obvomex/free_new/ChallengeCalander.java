/*
 * Shows a month calendar grid and a summary of minutes and days taken from the rows of
 * EVERYDAY_TABLE. On creation it loads one of four string sets. It then counts the days from the
 * first row's date through today, sums row minutes and fills three text views, and setTime
 * recomputes and restyles the first of them. Tapping a day that has a row opens a plus/minus
 * chooser and then an hour-and-minute picker. editTime adds that value to or subtracts it from the
 * row's _time, marks the row finished at zero or below, and reruns setTime.
 */
package com.obvomex.free_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrofen.CalendarMonthAdapter;
import com.cyrofen.MonthItem;
import com.dordetia.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class ChallengeCalander extends Activity {

	/**
	 * Copies of the adapter's year and zero-based month, refreshed by setMonthText.
	 */
	int curYear;
	int curMonth;
	TextView date;
	GridView monthView;
	CalendarMonthAdapter monthViewAdapter;
	ObvomexDBHelper dbHelper;
	Cursor tmpCursor;
	/**
	 * Hours and minutes of a summed _time total; written by both onCreate and setTime.
	 */
	int hours;
	int minute=0;
	String EditHours;
	int todayHour;
	int todayMinute=0;
	TextView text1, text2, text3;
	Intent intent;
	/**
	 * Days from the first row's date through today, both ends included; computed in onCreate and
	 * later used by setTime as its loop bound.
	 */
	int count;
	
	String ok;
	String no;
	
	String tMinute;
	String tHours;
	
	String tLately;
	String excess;
	
	String tNow;
	String tDay;
	String tNowGo;
	String tNowAfter;
	String tMonth;
	String tToday;
	String tTotalChant;
	/**
	 * The first row's _title split on commas; element 0 is parsed as a target number of days.
	 */
	String days[];
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("line 72", "test");
		setContentView(R.layout.activity_challenge_calander);
		
		// Picks a string-resource set by Language.sLanguage; any value other than korean, english
		// or japanese falls through to the b_ set, and a null value would throw on equals.
		if(Language.sLanguage.equals("korean"))
		{
			ok = getString(R.string.k_challenge_ok);
			no = getString(R.string.k_challenge_cancle);
			EditHours = getString(R.string.k_challenge_edithours);
			tMinute = getString(R.string.k_challenge_minutes);
			tHours = getString(R.string.k_challenge_hour);
			tLately = getString(R.string.k_challenge_lately);
			excess = getString(R.string.k_challenge_excess);
			tNow = getString(R.string.k_challenge_now);
			tDay = getString(R.string.k_challenge_days);
			tNowGo = getString(R.string.k_challenge_nowgo);
			tNowAfter = getString(R.string.k_challenge_nowafter);
			tMonth = getString(R.string.k_challenge_month);
			tToday = getString(R.string.k_challenge_today);
			tTotalChant = getString(R.string.k_challenge_total_chant);
		}else if(Language.sLanguage.equals("english"))
		{
			ok = getString(R.string.e_challenge_ok);
			no = getString(R.string.e_challenge_cancle);
			EditHours = getString(R.string.e_challenge_edithours);
			tMinute = getString(R.string.e_challenge_minutes);
			tHours = getString(R.string.e_challenge_hour);
			tLately = getString(R.string.e_challenge_lately);
			excess = getString(R.string.e_challenge_excess);
			tNow = getString(R.string.e_challenge_now);
			tDay = getString(R.string.e_challenge_days);
			tNowGo = getString(R.string.e_challenge_nowgo);
			tNowAfter = getString(R.string.e_challenge_nowafter);
			tMonth = getString(R.string.e_challenge_month);
			tToday = getString(R.string.e_challenge_today);
			tTotalChant = getString(R.string.e_challenge_total_chant);
		}else if(Language.sLanguage.equals("japanese"))
		{
			ok = getString(R.string.j_challenge_ok);
			no = getString(R.string.j_challenge_cancle);
			EditHours = getString(R.string.j_challenge_edithours);
			tMinute = getString(R.string.j_challenge_minutes);
			tHours = getString(R.string.j_challenge_hour);
			tLately = getString(R.string.j_challenge_lately);
			excess = getString(R.string.j_challenge_excess);
			tNow = getString(R.string.j_challenge_now);
			tDay = getString(R.string.j_challenge_days);
			tNowGo = getString(R.string.j_challenge_nowgo);
			tNowAfter = getString(R.string.j_challenge_nowafter);
			tMonth = getString(R.string.j_challenge_month);
			tToday = getString(R.string.j_challenge_today);
			tTotalChant = getString(R.string.j_challenge_total_chant);
		}else{
			ok = getString(R.string.b_challenge_ok);
			no = getString(R.string.b_challenge_cancle);
			EditHours = getString(R.string.b_challenge_edithours);
			tMinute = getString(R.string.b_challenge_minutes);
			tHours = getString(R.string.b_challenge_hour);
			tLately = getString(R.string.b_challenge_lately);
			excess = getString(R.string.b_challenge_excess);
			tNow = getString(R.string.b_challenge_now);
			tDay = getString(R.string.b_challenge_days);
			tNowGo = getString(R.string.b_challenge_nowgo);
			tNowAfter = getString(R.string.b_challenge_nowafter);
			tMonth = getString(R.string.b_challenge_month);
			tToday = getString(R.string.b_challenge_today);
			tTotalChant = getString(R.string.b_challenge_total_chant);
		}
		
		dbHelper = new ObvomexDBHelper(this);

		intent = getIntent();
		
		text1 = (TextView)findViewById(R.id.text1);
		text2 = (TextView)findViewById(R.id.text2);
		text3 = (TextView)findViewById(R.id.text3);
		
		// setTime returns true only when the table has at least one row; with an empty table the
		// summary block is skipped and the three text views keep their layout text.
		if(setTime())
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();	
			// Reads every row with no ORDER BY; the first row the cursor returns is taken as the
			// starting date.
			Cursor tmpCursor = db.query( true, "EVERYDAY_TABLE", new String[]{
					"_id", "_time", "_date"
					, "_title", "_isfinished" ,"_daily" }, null, null
					, null, null, null, null);
			tmpCursor.moveToFirst();     
			
			Date mDate = new Date();
			Calendar nCal = Calendar.getInstance();
			nCal.setTime(mDate);
			
			Calendar eCal = Calendar.getInstance();
			Log.e("line 134", "test");
			// _date holds "year/MM/dd", the same form the grid click builds; the month is turned
			// into Calendar's zero-based month.
			String dates[] = tmpCursor.getString(2).split("/");
			eCal.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1])-1, Integer.parseInt(dates[2]));

			// eCal's time-of-day fields come from a later getInstance call. Copying nCal's
			// milliseconds keeps both calendars at nearly the same time of day, so the loop below
			// compares dates.
			int cMill = nCal.get(Calendar.MILLISECOND);
			int eMill = eCal.get(Calendar.MILLISECOND);
			
			if(cMill != eMill)
			{
				eCal.set(Calendar.MILLISECOND, cMill);
			}
			// number of days from the first record up to today
			count = 0;
			// Steps eCal forward one day at a time until it passes now. For example, a start date
			// two days ago gives count 1, then 2, then 3 for today, and stops once eCal reaches
			// tomorrow, so count is 3.
			while(!eCal.after(nCal))                 
			{  
				eCal.add(Calendar.DATE, 1);
				count++;
			}
			int totalMin = 0;
			// Sums _time over the first count rows, or over all rows if there are fewer, skipping
			// rows whose _isfinished is "true".
			for(int i = 0; i < count; i++)
			{
				if(i < tmpCursor.getCount())
				{
					if(!tmpCursor.getString(4).equals("true"))
					{
					totalMin += Integer.parseInt(tmpCursor.getString(1));
					}
					tmpCursor.moveToNext();
				}
			}
			Log.e("line 154", "test");
			tmpCursor.moveToFirst();  
			// Integer division truncates toward zero, so a total of -90 gives hours -1 and minute
			// -30.
			hours = totalMin/60;
			minute = totalMin%60;
			Log.e("line 160", "test");
			// When the first row's _daily is "true", shows a today/total layout; otherwise shows a
			// remaining or exceeded figure plus day counts.
			if(tmpCursor.getString(5).equals("true"))
			{
				if(hours<0)
					hours = -hours;
				else if(hours == 0)
				{
					text1.setText("");
				}
				text1.setText(tToday+""+hours + tHours + " "+minute + tMinute);
				text2.setText(tTotalChant);
				text3.setText(hours+ tHours+ " "+minute + tMinute);
			}
			else
			{
				if(hours<0)
				{

					hours = -hours;
					// English puts the label before the numbers; the other languages put it after.
					if(Language.sLanguage.equals("english"))
						text1.setText(excess+ hours + tHours +" "+ minute + tMinute);
					else
						text1.setText(hours + tHours+" "+ minute + tMinute + " "+excess);
				}
				else if(hours == 0)
					text1.setText("");
				else{
					if(Language.sLanguage.equals("english") )
					{
						text1.setText(tLately+hours + tHours+" "+minute + tMinute);
					}
					else
						text1.setText(hours + tHours+" "+ minute + tMinute + " "+tLately);
				}
				

				// Reports count as the days passed so far.
				text2.setText(tNow+ " " + count + tDay + " " + tNowGo);
				
				days = tmpCursor.getString(3).split(",");
				// Remaining days are the target minus count, shown only when positive. For
				// example, a target of 30 with count 3 shows 27; "brazil" puts the label first.
				if(Integer.parseInt(days[0]) - count > 0)
				{
					if(Language.sLanguage.equals("brazil"))
					{
						text3.setText(tNowAfter+" "+(Integer.parseInt(days[0]) - count));
					}
					else{
						text3.setText((Integer.parseInt(days[0]) - count)+ tDay + " "+ tNowAfter);
					}
				}
				else
				{
					text3.setText("");
				}
			}
			// Run again now that count is known, so text1's text, colour and visibility reflect
			// the summed rows.
			setTime();
    		Log.e("line 179", "test"+tmpCursor.getString(3));
    		tmpCursor.close();
		}

		//using custom adapter//
		//==========================================================================//
		date = (TextView) findViewById(R.id.date);
		monthView = (GridView) findViewById(R.id.monthView);
		monthViewAdapter = new CalendarMonthAdapter( this );
		monthView.setAdapter( monthViewAdapter );
		this.setMonthText();
		
		monthView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MonthItem curItem = (MonthItem) monthViewAdapter.getItem(position);
				int day = curItem.getDay();
				String tmpM="";
				String tmpD="";
				SQLiteDatabase db = dbHelper.getWritableDatabase();	
				// getCurMonth is zero-based, hence the +1. Month and day are zero-padded to match
				// the stored _date, so month index 2 and day 5 give "03" and "05".
				if(monthViewAdapter.getCurMonth()+1<10)
					tmpM+="0";
				if(day<10)
					tmpD+="0";
				tmpM+=monthViewAdapter.getCurMonth()+1;
				tmpD+=day;
				Log.e("ClickMonthView" , monthViewAdapter.getCurYear() + "/" + tmpM + "/"+ tmpD);
				// The WHERE clause is built by concatenating only numbers and slashes.
				tmpCursor = db.query( true,  "EVERYDAY_TABLE", new String[]{
						"_id", "_time", "_date"
						, "_title", "_isfinished" }, "_date='"+monthViewAdapter.getCurYear() +"/"+tmpM+"/"+ tmpD +"'", null
						, null, null, null, null);
				tmpCursor.moveToFirst();
				Log.e("tmpCursor.getCount(): " ,tmpCursor.getCount()+"");
				// Only a day that has a row opens the time chooser; the tapped cell is highlighted
				// either way.
				if(tmpCursor.getCount()>0)
				{
					Log.e("line 202", tmpCursor.getString(0));
					chooseTimeDialog(tmpCursor.getString(0), Integer.parseInt(tmpCursor.getString(1)));
				}
				tmpCursor.close();
				monthViewAdapter.setSelectedPosition(position);
				monthViewAdapter.notifyDataSetChanged();
			}
			
		});

		//get Previous Month//
		//==========================================================================//
		ImageView monthPrevious = (ImageView) findViewById(R.id.previous);
		monthPrevious.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The adapter changes month, notifyDataSetChanged redraws the grid, and
				// setMonthText updates the header.
				monthViewAdapter.setPreviousMonth();
				monthViewAdapter.notifyDataSetChanged();					
				setMonthText();
			}
		});
		
		//get Next Month//
		//==========================================================================//
		ImageView monthNext = (ImageView) findViewById(R.id.next);
		monthNext.setOnClickListener( new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				monthViewAdapter.setNextMonth();
				monthViewAdapter.notifyDataSetChanged();
				setMonthText();
			}
		});
	}
	
	/**
	 * Korean shows the numeric month with tMonth; every other language, Japanese and Brazil
	 * included, uses the e_ month-name strings.
	 */
	private void setMonthText(){
		curYear = monthViewAdapter.getCurYear();
		curMonth = monthViewAdapter.getCurMonth();
		
		if(Language.sLanguage.equals("korean"))
		{
			date.setText((curMonth+1) + tMonth +" , " + curYear);
		}
		else{
			
			switch( curMonth+1)
			{
			case 1:
				date.setText(getString(R.string.e_challenge_month_jan) + " , " + curYear);
				break;
			case 2:
				date.setText(getString(R.string.e_challenge_month_feb) + " , " + curYear);
				break;
			case 3:
				date.setText(getString(R.string.e_challenge_month_mar) + " , " + curYear);
				break;
			case 4:
				date.setText(getString(R.string.e_challenge_month_apr) + " , " + curYear);
				break;
			case 5:
				date.setText(getString(R.string.e_challenge_month_may) + " , " + curYear);
				break;
			case 6:
				date.setText(getString(R.string.e_challenge_month_jun) + " , " + curYear);
				break;
			case 7:
				date.setText(getString(R.string.e_challenge_month_jul) + " , " + curYear);
				break;
			case 8:
				date.setText(getString(R.string.e_challenge_month_aug) + " , " + curYear);
				break;
			case 9:
				date.setText(getString(R.string.e_challenge_month_sep) + " , " + curYear);
				break;
			case 10:
				date.setText(getString(R.string.e_challenge_month_oct) + " , " + curYear);
				break;
			case 11:
				date.setText(getString(R.string.e_challenge_month_nov) + " , " + curYear);
				break;
			case 12:
				date.setText(getString(R.string.e_challenge_month_dec) + " , " + curYear);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the adapter's resources and the database helper before the activity is torn down.
		monthViewAdapter.close();
		dbHelper.close();
		super.onDestroy();
	}

	/**
	 * Shows an hour/minute picker. On OK it computes a new _time from the given time and passes it
	 * to editTime; Cancel changes nothing.
	 */
	protected void timeDialog(final String id, final int time, final boolean isMinus)
	{
		// DEFAULT_MAX is a static field, so this assignment applies to every NumberPicker, not
		// just the two below.
		NumberPicker.DEFAULT_MAX = 60;
		View v = getLayoutInflater().inflate(R.layout.dialog_time, null);
		final NumberPicker hPicker = (NumberPicker)v.findViewById(R.id.hpicker);
		final NumberPicker mPicker = (NumberPicker)v.findViewById(R.id.mpicker);
		AlertDialog.Builder tDialog = new AlertDialog.Builder(ChallengeCalander.this);
		tDialog.setTitle(EditHours);
		tDialog.setView(v);
		tDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				int tmpTime = 0;
				
				// The entered amount is the hour picker times 60 plus the minute picker. isMinus
				// adds it to time, otherwise it is subtracted: time 30 with 1 h 10 m and isMinus
				// false gives -40.
				if(isMinus)
				{
					tmpTime = time + ((hPicker.getCurrent()*60) + mPicker.getCurrentText()) ;
				}
				else
				{
					tmpTime = time - ((hPicker.getCurrent()*60) + mPicker.getCurrentText()) ;
				}
				Log.e("t:",tmpTime+"");
				editTime(id,tmpTime);
				arg0.dismiss();
			}
		});
		tDialog.setNegativeButton(no,null);
		tDialog.show();
	}
	
	
	/**
	 * Small chooser dialog: plus opens the subtracting picker, minus opens the adding one, and
	 * each closes the chooser.
	 */
	public void chooseTimeDialog(final String id, final int time)
	{
		final Dialog dialog = new Dialog(ChallengeCalander.this, R.style.Theme_Dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_choosetime, null);
		ImageView plus = (ImageView)view.findViewById(R.id.plus);
		ImageView minus = (ImageView)view.findViewById(R.id.minus);
		
		plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timeDialog(id,time,false);
				dialog.dismiss();
				
			}
		});
		// Uses a touch listener to swap in a highlighted image on press and restore it on release,
		// opening the picker on ACTION_UP. Returning true consumes every event, so no click fires.
		minus.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN :
					v.setBackgroundResource(R.drawable.calendar_time_minus_hl);
					break;
					
				case MotionEvent.ACTION_UP :
					v.setBackgroundResource(R.drawable.calendar_time_minus);
					
					timeDialog(id,time,true);
					dialog.dismiss();
					break;
				}
				return true;
			}

		});
		
		dialog.setContentView(view);
		dialog.show();
	}
	

	/**
	 * Writes the new _time for the row whose _id matches through LIKE, setting _isfinished to
	 * "true" when the time is zero or below, inside a transaction.
	 */
	public void editTime( String id, int time)
	{
		SQLiteDatabase dbHandler =  dbHelper.getWritableDatabase();
		dbHandler.beginTransaction();
		
		try{
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			
			queryBuilder.setTables("EVERYDAY_TABLE");
			 Cursor result = queryBuilder.query(
					 dbHandler, 				 // The database to query 
					 null, 				     // The columns to return from the query 
					 null, 	     // The columns for the where clause 
					 null,     // The values for the where clause 
					 null,                   // don't group the rows 
					 null,                   // don't filter by row groups 
					 null); 	
			 ContentValues contentsval = new ContentValues();
			 contentsval.put("_time", time);
			 if(time <= 0)
				 contentsval.put("_isfinished", "true");
			 else
				 contentsval.put("_isfinished", "false");
			 // Marking the transaction successful only after the update means an exception leaves
			 // it unmarked, so endTransaction rolls it back.
			 dbHandler.update("EVERYDAY_TABLE",contentsval,"_id like ?",new String[]{id});
			 dbHandler.setTransactionSuccessful();
			 result.close();
			 }catch(Exception e )
			 {
				 e.printStackTrace();
			 }
			 finally
			 {
				 // Always runs: ends the transaction, redraws the grid, recomputes the summary
				 // through setTime and closes the database handle.
				 dbHandler.endTransaction();
				 monthViewAdapter.notifyDataSetChanged();
				 setTime();
				 dbHandler.close();
			}
	}
	
	/**
	 * Recomputes the totals and styles text1; returns false and touches no view when the table is
	 * empty.
	 */
	private boolean setTime()
	{
		boolean result;
		SQLiteDatabase db = dbHelper.getWritableDatabase();	
		Cursor tmpCursor = db.query( true,  "EVERYDAY_TABLE", new String[]{
				"_id", "_time", "_date"
				, "_title", "_isfinished" ,"_daily" }, null, null
				, null, null, null, null);
		tmpCursor.moveToFirst();     
		
		
		Log.e("tmpCursor.getCount() : ", tmpCursor.getCount()+"");
		if(tmpCursor.getCount()>0)
		{
			int totalMin = 0;
			int todayTime = 0;
			int i = 0;
			// The do-while reads at least one row and at most count rows. todayTime ends as the
			// last row read: count 3 with times 30, -10 and 20 gives total 40 and todayTime 20.
			do{
				if( i < tmpCursor.getCount() )
				{
					totalMin += Integer.parseInt(tmpCursor.getString(1));
					todayTime = Integer.parseInt(tmpCursor.getString(1));
					tmpCursor.moveToNext();
				}
				i++;
				
			}while(i< count);
			tmpCursor.moveToFirst();     
			hours = totalMin/60;
			minute = totalMin%60;
			// Minute signs are stripped here, while the hours are negated only in the negative
			// branch, so -90 ends up as 1 hour 30 minutes.
			minute = (minute<0)? -minute:minute;
			
			todayHour = todayTime/60;
			todayMinute = todayTime%60;
			todayMinute = (todayMinute<0)? -todayMinute:todayMinute;
			
			Log.e("", hours+"");
			// A negative total is shown in green with all three views visible: a today/total pair
			// for daily rows, otherwise an "excess" label.
			if(totalMin < 0)
			{
				Log.e("", "초과 0< ");
				text1.setTextColor(Color.rgb(176,230,54));
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				hours = -hours;
				todayHour = -todayHour;
				if(tmpCursor.getString(5).equals("true"))
				{
					text1.setText(tToday+" "+todayHour + tHours+" "+todayMinute + tMinute);
					text3.setText(hours + tHours+" "+ minute + tMinute);
				}
				else
				{
					if(Language.sLanguage.equals("english") )
						text1.setText(excess+hours + tHours +" "+  minute + tMinute);
					else if(Language.sLanguage.equals("brazil"))
						text1.setText(excess + hours + tHours +" "+  minute + tMinute);
					else
						text1.setText(hours + tHours +" "+  minute + tMinute + " "+ excess);
				}
			}
			else if(totalMin == 0)
			{
				Log.e("", "==0");
				text1.setText("");
			}
			else
			{
				Log.e("", "부족함 <0");
				// A positive total shows nothing for daily rows; otherwise it shows the amount
				// with the "lately" label in orange.
				if(tmpCursor.getString(5).equals("true"))
				{
					text1.setText("");
				}
				else
				{
					text1.setTextColor(Color.rgb(255,132,0));
					text1.setVisibility(View.VISIBLE);
					text2.setVisibility(View.VISIBLE);
					text3.setVisibility(View.VISIBLE);
					if(Language.sLanguage.equals("english") || Language.sLanguage.equals("brazil"))
					{
						text1.setText(tLately+hours + tHours+" "+ minute + tMinute );
					}
					else
						text1.setText(hours + tHours+" "+ minute + tMinute + " "+ tLately);
				}
			}
			result = true;
		}
		else
		{
			result = false;
		}
		tmpCursor.close();
		return result;
	}
}
