/*
 * Shows the user's challenges from CHALLENGE_TABLE in a list, lets the user create, finish and
 * delete them, and writes one row per challenge day into EVERYDAY_TABLE. onCreate picks localized
 * strings by Language.sLanguage and opens one cursor over CHALLENGE_TABLE. The list adapter, the
 * click handlers and checkProcess all share that cursor and move its position. A new challenge
 * comes from the buttons or from the dayDialog → hoursDialog chain and goes through save, which
 * calls save2 once per day; after each write the cursor is requeried and a new
 * ChallengeListAdapter is set. A long press stores the row id and opens a QuickAction, whose items
 * call saveFinish or delete_BM with that id.
 */
package com.obvomex.free_new;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordetia.ActionItem;
import com.dordetia.NumberPicker;
import com.dordetia.QuickAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Challenge extends BaseActivity implements View.OnClickListener{
	ImageView btn1 , btn2 , btn3 , btn4;
	ObvomexDBHelper dbHelper;
	/**
	 * Display strings resolved once in onCreate for the current language; the adapter and the
	 * dialogs read them later.
	 */
	String titleChant ,titleCalender , titleAdd , titleDailyChant,tDay,tHours,tMin,tChant , complete , onGoing;
	String dailyChantList,dailyChantListFinish , dailyMillChantList;
	/**
	 * Resource ids, not text; getString resolves them when the action items are built.
	 */
	int tCancle,tChallengeComplete;
	/**
	 * Also resource ids, resolved with getString each time a dialog is built.
	 */
	int DialogDayTitle,DialogHourTitle, DialogTitle,DialogMessage,DialogOK,DialogCancle;
	LinearLayout la1,la2,la3,la4;
	ListView challengeList;
	CursorAdapter adapter;
	/**
	 * Action ids given to the ActionItems and matched in the QuickAction listener's switch.
	 */
	private final int ID_FINISH  = 1;
	private final int ID_CANCLE  = 2;
	private final int ID_DELETE  = 3;
	/**
	 * The single cursor over CHALLENGE_TABLE with columns in the order _id, _title, _date,
	 * _isfinished, _fdate, _daily, _ndate, _hdate, so getString(3) is _isfinished and getString(5)
	 * is _daily throughout the class.
	 */
	Cursor cursor;
	QuickAction mQuickAction;
	/**
	 * Id of the long-pressed row, stored before the QuickAction is shown and read by its action
	 * listener.
	 */
	String id;
	/**
	 * Day count text from dayDialog, parsed later in hoursDialog, so dayDialog must run first.
	 */
	String day;
	String data;
	/**
	 * Day number of the running daily challenge counted from its start date, where the start day
	 * is 1; the adapter shows it.
	 */
	int dailyDay = 1;
	/**
	 * True when the long-pressed row is the last list position; only then do delete_BM and
	 * saveFinish clear EVERYDAY_TABLE.
	 */
	boolean isLast  = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge);
		dbHelper = new ObvomexDBHelper(this);


		QuickAction.Standard  = 20;


		// Any language other than the three named here gets the b_ strings.
		if(Language.sLanguage.equals("korean")){
			complete = getString(R.string.k_challenge_complete_list);
			onGoing = getString(R.string.k_challenge_ongoing);

			titleChant  = getString(R.string.k_challenge_chant);
			titleCalender  = getString(R.string.k_challenge_calender);
			titleAdd  = getString(R.string.k_challenge_addch);
			titleDailyChant  = getString(R.string.k_challenge_daily_chant);

			tDay  = getString(R.string.k_challenge_days);
			tHours  = getString(R.string.k_challenge_hour);
			tMin  = getString(R.string.k_challenge_minutes);
			tChant  = getString(R.string.k_challenge_chants);
			tChallengeComplete = R.string.k_challenge_complete;
			tCancle = R.string.k_challenge_cancle;



			dailyChantList  = getString(R.string.k_challenge_daily_list);
			dailyChantListFinish  = getString(R.string.k_challenge_daily_list_finish);
			dailyMillChantList  = getString(R.string.k_challenge_mill_list);

			DialogDayTitle  = R.string.k_challenge_day;
			DialogHourTitle  = R.string.k_challenge_hours;
			DialogTitle  = R.string.k_challenge_info;
			DialogMessage  = R.string.k_challenge_mill;
			DialogOK  = R.string.k_challenge_ok;
			DialogCancle = R.string.k_challenge_cancle;

		}else if (Language.sLanguage.equals("english")){

			complete = getString(R.string.e_challenge_complete_list);
			onGoing = getString(R.string.e_challenge_ongoing);

			titleChant  = getString(R.string.e_challenge_chant);
			titleCalender  = getString(R.string.e_challenge_calender);
			titleAdd  = getString(R.string.e_challenge_addch);
			titleDailyChant  = getString(R.string.e_challenge_daily_chant);

			tDay  = getString(R.string.e_challenge_days);
			tHours  = getString(R.string.e_challenge_hour);
			tMin  = getString(R.string.e_challenge_minutes);
			tChant  = getString(R.string.e_challenge_chants);
			tChallengeComplete = R.string.e_challenge_complete;
			tCancle = R.string.e_challenge_cancle;


			dailyChantList  = getString(R.string.e_challenge_daily_list);
			dailyChantListFinish  = getString(R.string.e_challenge_daily_list_finish);
			dailyMillChantList  = getString(R.string.e_challenge_mill_list);

			DialogDayTitle  = R.string.e_challenge_day;
			DialogHourTitle  = R.string.e_challenge_hours;
			DialogTitle  = R.string.e_challenge_info;
			DialogMessage  = R.string.e_challenge_mill;
			DialogOK  = R.string.e_challenge_ok;
			DialogCancle = R.string.e_challenge_cancle;


		}else if (Language.sLanguage.equals("japanese")){

			complete = getString(R.string.j_challenge_complete_list);
			onGoing = getString(R.string.j_challenge_ongoing);

			titleChant  = getString(R.string.j_challenge_chant);
			titleCalender  = getString(R.string.j_challenge_calender);
			titleAdd  = getString(R.string.j_challenge_addch);
			titleDailyChant  = getString(R.string.j_challenge_daily_chant);

			tDay  = getString(R.string.j_challenge_days);
			tHours  = getString(R.string.j_challenge_hour);
			tMin  = getString(R.string.j_challenge_minutes);
			tChant  = getString(R.string.j_challenge_chants);
			tChallengeComplete = R.string.j_challenge_complete;
			tCancle = R.string.j_challenge_cancle;



			dailyChantList  = getString(R.string.j_challenge_daily_list);
			dailyChantListFinish  = getString(R.string.j_challenge_daily_list_finish);
			dailyMillChantList  = getString(R.string.j_challenge_mill_list);

			DialogDayTitle  = R.string.j_challenge_day;
			DialogHourTitle  = R.string.j_challenge_hours;
			DialogTitle  = R.string.j_challenge_info;
			DialogMessage  = R.string.j_challenge_mill;
			DialogOK  = R.string.j_challenge_ok;
			DialogCancle = R.string.j_challenge_cancle;

		}else{

			complete = getString(R.string.b_challenge_complete_list);
			onGoing = getString(R.string.b_challenge_ongoing);

			titleChant  = getString(R.string.b_challenge_chant);
			titleCalender  = getString(R.string.b_challenge_calender);
			titleAdd  = getString(R.string.b_challenge_addch);
			titleDailyChant  = getString(R.string.b_challenge_daily_chant);

			tDay  = getString(R.string.b_challenge_days);
			tHours  = getString(R.string.b_challenge_hour);
			tMin  = getString(R.string.b_challenge_minutes);
			tChant  = getString(R.string.b_challenge_chants);
			tChallengeComplete = R.string.b_challenge_complete;
			tCancle = R.string.b_challenge_cancle;


			dailyChantList  = getString(R.string.b_challenge_daily_list);
			dailyChantListFinish  = getString(R.string.b_challenge_daily_list_finish);
			dailyMillChantList  = getString(R.string.b_challenge_mill_list);

			DialogDayTitle  = R.string.b_challenge_day;
			DialogHourTitle  = R.string.b_challenge_hours;
			DialogTitle  = R.string.b_challenge_info;
			DialogMessage  = R.string.b_challenge_mill;
			DialogOK  = R.string.b_challenge_ok;
			DialogCancle = R.string.b_challenge_cancle;


		}

		TextView txt1 = (TextView)findViewById(R.id.txt1);
		TextView txt2 = (TextView)findViewById(R.id.txt2);
		TextView txt3 = (TextView)findViewById(R.id.txt3);
		TextView txt4 = (TextView)findViewById(R.id.txt4);

		txt1.setText(titleChant);
		txt2.setText(titleCalender);
		txt3.setText(titleAdd);
		txt4.setText(titleDailyChant);

		btn1 = (ImageView)findViewById(R.id.btn1);
		btn2 = (ImageView)findViewById(R.id.btn2);
		btn3 = (ImageView)findViewById(R.id.btn3);
		btn4 = (ImageView)findViewById(R.id.btn4);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);

		SQLiteDatabase database = dbHelper.getReadableDatabase();

		// The column order here fixes the getString indexes used everywhere else in the class.
		String[] columns = new String[] {"_id", "_title", "_date", "_isfinished", "_fdate", "_daily", "_ndate", "_hdate"};
		// The query has no ORDER BY; the block below and checkProcess treat the last row as the
		// newest challenge.
		cursor = database.query( true,  "CHALLENGE_TABLE", columns,  null, null, null, null, null, null );

		//매일 들어올때마다 재확인
		if(cursor.getCount() >0){
			cursor.moveToFirst();
			cursor.moveToLast();
			// Runs each time the screen opens: if the newest challenge is daily and unfinished, it
			// adds EVERYDAY_TABLE rows for the days since _ndate.
			if(cursor.getString(5).equals("true") && cursor.getString(3).equals("false")){
				Date today = new Date();
				Calendar cal = Calendar.getInstance();
				cal.setTime(today);

				Calendar cal2 = Calendar.getInstance();
				Log.e("cursor.getString(6) : " ,cursor.getString(6));
				String[] dates2 = cursor.getString(6).split("/");
				String nowDate  = cursor.getString(6);
				// Calendar months are zero-based, hence the -1; today's time of day is copied in
				// below so that the difference is whole days.
				cal2.set(Integer.parseInt(dates2[0]), Integer.parseInt(dates2[1])-1, Integer.parseInt(dates2[2]));
				int calHour = cal.get(Calendar.HOUR);
				int calMinute = cal.get(Calendar.MINUTE);
				int calSec = cal.get(Calendar.SECOND);
				int calMill =  cal.get(Calendar.MILLISECOND);

				cal2.set(Calendar.HOUR, calHour);
				cal2.set(Calendar.MINUTE, calMinute);
				cal2.set(Calendar.SECOND, calSec);
				cal2.set(Calendar.MILLISECOND, calMill);

				// Milliseconds divided by 1000 and then by 86400 give days, truncated; with _ndate
				// on the 5th and today the 8th, result is 3.
				int result = (int) ((cal.getTimeInMillis() - cal2.getTimeInMillis()) /1000/86400);
				Log.e("result: ", " "+result);

				Calendar cal3 = Calendar.getInstance();
				String[] dates3 = cursor.getString(2).split("/");
				cal3.set(Integer.parseInt(dates3[0]), Integer.parseInt(dates3[1])-1, Integer.parseInt(dates3[2]));

				cal3.set(Calendar.HOUR, calHour);
				cal3.set(Calendar.MINUTE, calMinute);
				cal3.set(Calendar.SECOND, calSec);
				cal3.set(Calendar.MILLISECOND, calMill);

				// The +1 makes the start day count as day 1; a challenge started on the 5th gives
				// dailyDay 4 on the 8th.
				dailyDay = (int) ((cal.getTimeInMillis() - cal3.getTimeInMillis()) /1000/86400) +1;
				Log.e("dailyDay: ", " "+dailyDay);

				if(result >0){
					// The title, finished flag and daily flag are copied from the first
					// EVERYDAY_TABLE row, and the time of every added row is "0".
					Cursor tmpCursor = database.query(true, "EVERYDAY_TABLE", new String[]{"_id", "_date", "_time", "_isfinished", "_title", "_daily"},
							null, null, null, null, null, null);
					tmpCursor.moveToFirst();
					String time = "0";
					String title  = tmpCursor.getString(4);
					Log.e("tmpCursor.getString(1)" ,  tmpCursor.getString(1));
					String isFinished = tmpCursor.getString(3);
					String daily = tmpCursor.getString(5);
					tmpCursor.close();



					// Adds one row for each day after _ndate up to today; with result 3 it writes
					// the dates _ndate+1, _ndate+2 and _ndate+3.
					for(int i =1; i<result+1; i++){
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
						Date date = null;
						try {
							date = sdf.parse(nowDate);
						} catch (ParseException e4) {
							e4.printStackTrace();
						}
						// The date is parsed with the default zone but the day is added in an
						// Asia/Seoul calendar.
						Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
						c.setTime(date);
						c.add(Calendar.DATE, i);
						String toDate = sdf.format(c.getTime());

						Log.e("toDate: ",toDate);
						save2(time , title , toDate ,isFinished, daily);
					}


					database.beginTransaction();
					try{


						ContentValues contentsval = new ContentValues();
						String nowDate2 = cYear+"/"+cMonth+"/"+cDay;

						contentsval.put("_ndate", nowDate2);
						// Moves _ndate to the cYear/cMonth/cDay value on every unfinished
						// challenge, so the next open counts missed days from there.
						database.update("CHALLENGE_TABLE", contentsval, "_isfinished='false'", null);
						database.setTransactionSuccessful();
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						database.endTransaction();
					}
				}
			}
			// Puts the cursor back on the first row before the adapter takes it.
			cursor.moveToFirst();
		}


		challengeList = (ListView)findViewById(R.id.challengelist);
		adapter = new ChallengeListAdapter(this,cursor);
		challengeList.setAdapter(adapter);
		challengeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				LinearLayout tmp  =(LinearLayout)view;
				// Child 1 of the row layout is the contents text; which localized "days" word it
				// contains decides Language.nLanguage, and Japanese is the fallback.
				String  tmpString = ((TextView)tmp.getChildAt(1)).getText().toString();

				cursor.moveToPosition(position);
				// Only an unfinished challenge opens the calendar, with is=1 and the row id; a
				// finished one only shows a toast.
				if(cursor.getString(3).equals("false")){
					if(tmpString.contains(getString(R.string.e_challenge_days))){
						Language.nLanguage  = getString(R.string.e_challenge_days);
					}else if(tmpString.contains(getString(R.string.k_challenge_days))){
						Language.nLanguage  = getString(R.string.k_challenge_days);
					}else{
						Language.nLanguage  = getString(R.string.j_challenge_days);
					}

					Item.setExist(true);



					Intent intent = new Intent(getBaseContext(),ChallengeCalander .class);
					Log.e("line 200", "");
					Log.e("line 147", "");
					intent.putExtra("is", 1);
					intent.putExtra("id", cursor.getString(0));
					startActivity(intent);
				}else{
					Toast.makeText(getBaseContext(), complete , Toast.LENGTH_SHORT).show();
				}
			}
		});


		ActionItem addItem0      = new ActionItem(ID_FINISH, getString(tChallengeComplete), getResources().getDrawable(R.drawable.challenge_icon_achieve));
		ActionItem addItem1      = new ActionItem(ID_CANCLE, getString(tCancle), getResources().getDrawable(R.drawable.challenge_icon_del));



		mQuickAction     = new QuickAction(this);
		mQuickAction.addActionItem(addItem0);
		mQuickAction.addActionItem(addItem1);


		challengeList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View anchor,
					int position, long rowId) {
				cursor.moveToPosition(position);
				id = cursor.getString(0);




				mQuickAction.show(anchor);


				// Compares with the list count so that delete_BM and saveFinish know whether this
				// was the last challenge.
				if(position == challengeList.getCount()-1){
					isLast = true;
				}else{
					isLast = false;
				}

				return true;
			}

		});


		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				switch (actionId) {

				case ID_FINISH:
					// dailyDay is reset so the next daily challenge starts again at day 1.
					dailyDay = 1;
					saveFinish(id);
					break;

				case ID_CANCLE:
					delete_BM(id);
					break;

				case ID_DELETE:
					delete_BM(id);
					break;


				}
			}
		});


	}

	@Override
	protected void onResume() {
		// Refreshes the rows when returning from another screen such as the calendar.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The shared cursor is owned by this activity and closed only here.
		cursor.close();
		super.onDestroy();
	}



	/**
	 * Deletes the challenge whose _id matches the given string with LIKE, clears every
	 * EVERYDAY_TABLE row only when the row was last, then requeries and sets a new adapter.
	 */
	protected void delete_BM(String id) {
		SQLiteDatabase mDb  = dbHelper.getWritableDatabase();
		mDb.delete("CHALLENGE_TABLE", "_id like ?" ,new String[]{id});



		if(isLast){
			mDb.delete("EVERYDAY_TABLE","_id > 0" , new String[]{});
		}

		cursor.requery();
		adapter = new ChallengeListAdapter(this, cursor);
		challengeList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// vibe is used here without being set anywhere in this class.
		vibe.vibrate(40);
		switch(v.getId()){

		case R.id.btn1 : 
			// A hundred-day challenge may start only when checkProcess reports that no challenge
			// is running.
			if(checkProcess()){
				millionDialog();
			}else{
				Toast.makeText(getBaseContext(), onGoing , Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn2 : 
			Item.setExist(false);
			Intent intent = new Intent(Challenge.this,ChallengeCalander.class);

			startActivity(intent);


			break;

		case R.id.btn3 : 
			startActivity(new Intent(this, PleaseBuyClass.class));
			break;

		case R.id.btn4 : 
			if(checkProcess()){
				// Starts a daily challenge: howLong 1 writes a single EVERYDAY_TABLE row for
				// today, with time "0", title "1,0,0", _daily "true" and _hdate "false".
				save(1, "0",  "1,0,0", cYear + "/" + cMonth + "/" +cDay, "false","true",cYear + "/" + cMonth + "/" +cDay, "false");
				cursor.requery();
				adapter = new ChallengeListAdapter(this, cursor);
				challengeList.setAdapter(adapter);
			}else{
				Toast.makeText(getBaseContext(), onGoing , Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	/**
	 * Returns true when the table is empty or its last row has _isfinished "true"; it leaves the
	 * cursor on the last row.
	 */
	private boolean checkProcess(){
		boolean result  =  true;
		if(cursor.getCount() != 0){
			cursor.moveToLast();
			if(!cursor.getString(3).equals("true")){
				result = false;
			}
		}
		return result;
	}

	/**
	 * cDay is the text field inside the picker of the given view. On OK the day text is stored,
	 * NumberPicker.DEFAULT_MAX is set to 60 before the hour layout is inflated, and hoursDialog
	 * gets child 1 of the new picker as its text field.
	 */
	private void dayDialog(final EditText cDay , final View view){
		AlertDialog.Builder alArg = new AlertDialog.Builder(this);
		alArg.setTitle(getString(DialogDayTitle));
		alArg.setView(view);
		alArg.setPositiveButton(getString(DialogOK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				NumberPicker.DEFAULT_MAX = 60;
				dialog.dismiss();
				day =  cDay.getText().toString();
				View view2 = getLayoutInflater().inflate(R.layout.dialog_changjae,null);
				TextView cHours = (TextView)view2.findViewById(R.id.day);
				cHours.setText(tHours);
				NumberPicker picker = (NumberPicker)view2.findViewById(R.id.picker);
				hoursDialog((EditText) picker.getChildAt(1),view2);
			}
		});
		alArg.setNegativeButton(getString(DialogCancle),null);
		alArg.show();

	}

	String hours;
	/**
	 * Shows the second picker for minutes next to the hours picker. On OK it saves a challenge of
	 * day days whose time is hours*60 plus minutes; for 7 days, 1 hour and 30 minutes it writes
	 * time "90", title "7,1,30" and seven daily rows. A non-numeric day or hour text makes
	 * Integer.parseInt throw.
	 */
	private void hoursDialog(final EditText cHours ,final View view){
		AlertDialog.Builder alArg = new AlertDialog.Builder(this);
		alArg.setTitle(getString(DialogHourTitle));
		alArg.setView(view);
		TextView cMin  =(TextView)view.findViewById(R.id.min); 
		cMin.setVisibility(View.VISIBLE);
		cMin.setText(tMin);
		final NumberPicker picker = (NumberPicker)view.findViewById(R.id.picker2);
		picker.invalidate();
		picker.setVisibility(View.VISIBLE);
		alArg.setPositiveButton(getString(DialogOK), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Log.e("" , "");
				hours = cHours.getText().toString();
				dialog.dismiss();
				Calendar c = Calendar.getInstance();
				int cyear = c.get(Calendar.YEAR);
				int cmonth = c.get(Calendar.MONTH);
				int cday = c.get(Calendar.DATE);
				save(Integer.parseInt(day), Integer.parseInt(hours)*60+picker.getCurrentText()+"", day+","+ hours +","+picker.getCurrentText() , 
						cyear+"/"+(cmonth+1)+"/"+cday, "false","false",cYear + "/" + cMonth + "/" +cDay, "false");

				cursor.requery();
				adapter = new ChallengeListAdapter(Challenge.this, cursor);
				challengeList.setAdapter(adapter);

			}
		});
		alArg.setNegativeButton(getString(DialogCancle),null);
		alArg.show();
	}

	/**
	 * Shows the info message; on OK it saves a 100-day challenge with time "180", title "100,3,0"
	 * and _hdate "true", which the adapter shows with the hundred-day text.
	 */
	private void millionDialog(){


		AlertDialog.Builder oDialog =  new AlertDialog.Builder(this);
		oDialog.setTitle(getString(DialogTitle));
		oDialog.setIcon(R.drawable.icon_infor);

		TextView myMsg = new TextView(Challenge.this); 
		myMsg.setText 
		(getString(DialogMessage));
		myMsg.setTextSize(20);
		myMsg.setPadding(0, 20, 0, 20);
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL); 
		oDialog.setView(myMsg);

		oDialog.setPositiveButton(getString(DialogOK),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int sumthin) {
				save(100,  "180", "100,3,0", cYear + "/" + cMonth + "/" +cDay, "false","false", cYear + "/" + cMonth + "/" +cDay, "true");
				dlg.dismiss();
				cursor.requery();
				adapter = new ChallengeListAdapter(Challenge.this, cursor);
				challengeList.setAdapter(adapter);
			}
		});
		oDialog.setNegativeButton(getString(DialogCancle),null);
		oDialog.show();
	}


	/**
	 * Inserts the challenge row in its own transaction, then, in finally and so even if that
	 * insert failed, writes howLong daily rows through save2. The date must parse as yyyy/MM/dd.
	 * With howLong 3 and a start on the 30th of a 31-day month, the rows fall on the 30th, the
	 * 31st and the 1st of the next month, because Calendar.add rolls the month over.
	 */
	private void save(int howLong , String time ,String title,  String date, String isFinished,String daily , String nowDate , String hunDate){
		SQLiteDatabase dbHandler = dbHelper.getWritableDatabase();// 디비객체
		dbHandler.beginTransaction();


		try{
			ContentValues contentsval = new ContentValues();
			contentsval.put("_time", time);
			contentsval.put("_title", title);
			contentsval.put("_date", date);
			contentsval.put("_isfinished", isFinished);
			contentsval.put("_daily", daily);
			contentsval.put("_ndate", nowDate);
			contentsval.put("_hdate", hunDate);
			dbHandler.insert("CHALLENGE_TABLE", null, contentsval);// 실제 db에 insert
			dbHandler.setTransactionSuccessful();

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			dbHandler.endTransaction();

			for(int i =0; i<howLong; i++){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

				Date date2 = null;
				try {
					date2 = sdf.parse(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
				c.setTime(date2);
				c.add(Calendar.DATE, i);

				// The output is zero-padded (month 3 becomes 03), while the challenge row keeps
				// the date string as it was passed.
				String toDate = sdf.format(c.getTime());
				Log.e("time: ",time);
				Log.e("title: ",title);
				Log.e("toDate: ",toDate);
				Log.e("isFinished: ",isFinished);
				Log.e("daily: ",daily);


				save2(time , title , toDate ,isFinished,daily);
			}

		}
	}

	/**
	 * Inserts one EVERYDAY_TABLE row in its own transaction; any exception is printed and the row
	 * is skipped.
	 */
	private void save2(String time ,String title,  String date, String isFinished, String daily){
		SQLiteDatabase dbHandler = dbHelper.getWritableDatabase();// 디비객체
		dbHandler.beginTransaction();

		try{
			ContentValues contentsval = new ContentValues();
			contentsval.put("_time", time);
			contentsval.put("_title", title);
			contentsval.put("_date", date);
			contentsval.put("_isfinished", isFinished);
			contentsval.put("_daily", daily);
			dbHandler.insert("EVERYDAY_TABLE", null, contentsval);// 실제 db에 insert
			dbHandler.setTransactionSuccessful();

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			dbHandler.endTransaction(); 
		}
	}

	/**
	 * Clears every per-day row when the last challenge is finished, as delete_BM does, then marks
	 * the given challenge finished with today's date as yyyy/MM/dd.
	 */
	public void saveFinish(String id ){

		SQLiteDatabase mDb  = dbHelper.getWritableDatabase();
		if(isLast){
			mDb.delete("EVERYDAY_TABLE","_id > 0" , new String[]{});
		}

		String getCompleteDate; 


		SQLiteDatabase dbHandler = dbHelper.getWritableDatabase();// 디비객체
		Calendar cal = Calendar.getInstance () ;
		cal.setTime(new Date(System.currentTimeMillis())) ;
		// The finish date is zero-padded yyyy/MM/dd in the default time zone; the adapter later
		// splits it on "/".
		getCompleteDate = new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime()) ;
		dbHandler.beginTransaction();

		try{
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			queryBuilder.setTables("CHALLENGE_TABLE");
			Cursor result
			= queryBuilder.query(dbHandler, null, null, null, null, null, null); 
			ContentValues contentsval = new ContentValues();
			contentsval.put("_isfinished", "true");
			contentsval.put("_fdate", getCompleteDate);
			// Marks only the challenge whose _id matches; the list is requeried and rebuilt in
			// finally whether or not the update succeeded.
			dbHandler.update("CHALLENGE_TABLE", contentsval, "_id like ?", new String[]{id});
			dbHandler.setTransactionSuccessful();
			result.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			dbHandler.endTransaction();
			cursor.requery();
			adapter = new ChallengeListAdapter(getBaseContext(), cursor);
			challengeList.setAdapter(adapter);
			Log.e("saveFinish","saveFinish : " + getCompleteDate);
		}
	}

	/**
	 * Binds each CHALLENGE_TABLE row in one of three styles: daily when _daily is "true",
	 * hundred-day when _hdate is "true", and otherwise custom, built from the comma-separated
	 * title.
	 */
	class ChallengeListAdapter extends CursorAdapter{

		public ChallengeListAdapter(Context context, Cursor c) {
			super(context, c);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView date = (TextView)view.findViewById(R.id.date);
			TextView contents = (TextView)view.findViewById(R.id.contents);

			LinearLayout linear = (LinearLayout)view;
			
			if(Language.sLanguage.equals("brazil")){
				contents.setTextSize(18);
			}

			String getCompleteDate ="";
			// A finished row gets the highlight background and "  >  " plus its _fdate; for
			// English the three "/" parts are reversed, so a/b/c shows as c/b/a.
			if(cursor.getString(3).equals("true")){

				linear.setBackgroundResource(R.drawable.challenge_01_bar_hl);
				getCompleteDate  = cursor.getString(4);
				String[] fDate = getCompleteDate.split("/");
				if(Language.sLanguage.equals("english")){
					getCompleteDate =  fDate[2]+"/"+fDate[1]+"/"+fDate[0];
				}else{
					getCompleteDate  = cursor.getString(4);
				}

				getCompleteDate = "  >  " +getCompleteDate; 
				Log.e("getCompleteDate","getCompleteDate : " + getCompleteDate);
			}else{
				linear.setBackgroundResource(R.drawable.challenge_01_bar);
			}

			// The start date is reversed the same way for English only.
			if(Language.sLanguage.equals("english")){
				String[] dates = cursor.getString(2).split("/");
				String getdate =  dates[2]+"/"+dates[1]+"/"+dates[0];
				date.setText(getdate +getCompleteDate);
			}else{
				date.setText(cursor.getString(2) +getCompleteDate);
			}

			if(cursor.getString(5).equals("true")){



				if(cursor.getString(3).equals("false")){

					SQLiteDatabase database = dbHelper.getWritableDatabase();


					Cursor tmpCursor = database.query(true, "EVERYDAY_TABLE", new String[]{"_id", "_time", "_date", "_title", "_isfinished", "_daily"},
							null, null, null, null, null, null);
					tmpCursor.moveToFirst();
					tmpCursor.moveToLast();
					// Reads _time from the last EVERYDAY_TABLE row and negates it: a stored "-90"
					// gives 90, so 1 hour 30 minutes; a stored "0" gives 0 and 0. Hours below zero
					// are clamped to 0, and minutes come from the remainder.
					int time  = -Integer.parseInt(tmpCursor.getString(1));
					tmpCursor.close();

					int hour = 0; 
					hour = time/60;
					if(hour <0){
						hour = 0;
					}
					int min = time % 60;
					Log.e("daily time: ", time+","+min);
					// Replaces the field itself, so rows bound later in this activity also use the
					// one-day string.
					if(dailyDay == 1 && Language.sLanguage.equals("brazil")){
						dailyChantList  = getString(R.string.b_challenge_daily_one_list);
					}
					String dailyText  = String.format(dailyChantList, dailyDay,hour,min);
					contents.setText(dailyText);
				}else{
					Calendar cal2 = Calendar.getInstance ();

					Calendar cal = Calendar.getInstance();
					String[] dates2 = cursor.getString(2).split("/");
					String startFinish = cursor.getString(2);
					cal .set(Integer.parseInt(dates2[0]), Integer.parseInt(dates2[1])-1, Integer.parseInt(dates2[2]));

					int calHour = cal.get(Calendar.HOUR);
					int calMinute = cal.get(Calendar.MINUTE);
					int calSec = cal.get(Calendar.SECOND);
					int calMill =  cal.get(Calendar.MILLISECOND);


					String[] dates3 = cursor.getString(4).split("/");
					cal2.set(Integer.parseInt(dates3[0]), Integer.parseInt(dates3[1])-1, Integer.parseInt(dates3[2]));

					cal2 .set(Calendar.HOUR, calHour);
					cal2 .set(Calendar.MINUTE, calMinute);
					cal2 .set(Calendar.SECOND, calSec);
					cal2 .set(Calendar.MILLISECOND, calMill);

					// Counts days from _date to _fdate inclusive, with both calendars at the same
					// time of day; a start on the 5th and a finish on the 8th gives 4.
					int dailyFinish = (int) ((cal2.getTimeInMillis() - cal.getTimeInMillis()) /1000/86400) + 1;
					Log.e("dailyFinish: ", " "+dailyFinish);


					String dailyText  = String.format(dailyChantListFinish, dailyFinish);
					contents.setText(dailyText);
				}


				if(Language.sLanguage.equals("english")){
					contents.setTextSize(17);
				}

			}else if(cursor.getString(7).equals("true")){
				// The title of a hundred-day challenge is "100,3,0", so tmp[1] is "3" and is put
				// into the hundred-day text.
				String [] tmp = cursor.getString(1).split(",");
				String dailyText  = String.format(dailyMillChantList ,tmp[1]);
				contents.setText(dailyText);
				if(Language.sLanguage.equals("english")){
					contents.setTextSize(12);
				}else if(Language.sLanguage.equals("brazil")){
					contents.setTextSize(15);
				}
			}else{
				String [] tmp = cursor.getString(1).split(",");
				// A title of "7,1,30" shows as 7 plus the days word, 1 plus the hours word and 30
				// plus the minutes and chants words.
				contents.setText(tmp[0] + tDay + " " +tmp[1] +  tHours + " " +tmp[2]+  tMin + tChant);
			}



		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Each row is inflated from item_challenge without a parent; bindView then fills the
			// date and contents views.
			return getLayoutInflater().inflate(R.layout.item_challenge,null);
		}

	}




}
