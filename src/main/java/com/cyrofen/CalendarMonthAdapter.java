/*
 * Fills a 6-row, 7-column month grid for a GridView and marks each day against the rows of
 * EVERYDAY_TABLE. init reads the first table row to fix a start date (FirstDay), a mode flag
 * (daily) and an end date (toDate), then recalculate and resetDayNumbers turn mCalendar's month
 * into 42 day numbers, with 0 for blank cells. getView shares one cursor across calls: position 0
 * requeries it and may skip rows up to the shown month, and each later in-range day moves it one
 * row forward. Rows therefore line up with days only when views are requested in ascending order
 * from position 0. Month changes go through setPreviousMonth or setNextMonth, and close releases
 * the cursor and database.
 */
package com.cyrofen;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvomex.free_new.ObvomexDBHelper;
import com.obvomex.free_new.Language;
import com.obvomex.free_new.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/*
 	요일 Format 
 	sunday : 0
 	monday : 1
 	tuesday : 2
 	wednesday : 3
 	thursday : 4
 	friday : 5
 	saturday : 6 
 */
public class CalendarMonthAdapter extends BaseAdapter 
{
	/**
	 * Tag for the firstDay log line in recalculate.
	 */
	public static final String TAG = "CalendarMonthAdapter";
	/**
	 * 색깔 지정 .rgb(0~255, 0~255, 0~255);
	 */
	public static int oddColor = Color.rgb(225, 225, 225);
	public static int headColor = Color.rgb(12, 32, 158);
	
	SQLiteDatabase database;
	ObvomexDBHelper dbHelper;
	
	/**
	 * Cursor over every EVERYDAY_TABLE row. It is opened in init, requeried at position 0 in
	 * getView, advanced one row per in-range day, and closed in close().
	 */
	Cursor tmpCursor;
	
	String now;	// 현재 날짜를 받아오기 위한 변수
	/**
	 * Stays null when the table is empty, and getView checks for that before splitting it.
	 */
	String FirstDay ; // 첫 번째 항목의 날짜
	
	/**
	 * Holds the first row's _daily text. It is compared literally with "true" and "false" and
	 * stays null when the table is empty.
	 */
	String daily ;
	String toDay;
	String tMinutes;
	String tMonth;
	
	/**
	 * Stays the literal "null" when the table is empty. That never equals a formatted date, so the
	 * end-mark test in getView stops before reading the null daily.
	 */
	String toDate = "null";
			
	// 달력 그리드뷰의 아이템의 현재위치
	private int selectedPosition = -1;
	
	int startDay;          // 설정에서 지정한 한 주의 시작 요일 인덱스
	/**
	 * Seven columns times the six rows in getCount gives 42, the length of items.
	 */
	private int countColumn = 7 ; // 총 컬럼의 개수
	int mStartDay;        // 설정에서 지정한 한 주의 시작(월요일 또는 일요일)
	
	int curYear;		// 현재 년
	int curMonth;		// 현재 월
	/**
	 * Also the number of blank cells before day 1, because the grid's first column is Sunday.
	 */
	int firstDay;		// 현재 월 1일의 요일(일요일 0)
	int lastDay;		// 현재 월의 마지막 날
	Calendar mCalendar; // 달력을 계산해 주는 클래스	
	
	LayoutInflater inflater;
	// 한달 정보를 가진(1~31 or 2~30 or 3~31 or 4~30) 42개 item을 가진 배열
    private MonthItem[] items;
    boolean recreateItems = false;
    Context mContext;
    
    public CalendarMonthAdapter(Context c)
    {
    	mContext = c;
    	init();
    }
    
    /**
     * The attrs argument is ignored; both constructors only store the context and run init.
     */
    public CalendarMonthAdapter(Context context, AttributeSet attrs) 
	{
		mContext=context;
		init();
	}

	/**
	 * recalculate and resetDayNumbers run here so items is filled before the first getView. The
	 * range fields are then read from the table's first row.
	 */
	private void init()
	{
		// 42개의 item을 가진 배열 생성
        items = new MonthItem[42];
       
		// Any language value other than the three listed falls back to the last resource.
		if(Language.sLanguage.equals("korean"))
	    	tMinutes = mContext.getResources().getString(R.string.k_challenge_minutes);
	    else if(Language.sLanguage.equals("english"))
	    	tMinutes = mContext.getResources().getString(R.string.e_challenge_minutes);
	    else if(Language.sLanguage.equals("japanese"))
	    	tMinutes = mContext.getResources().getString(R.string.j_challenge_minutes);
	    else
	    	tMinutes = mContext.getResources().getString(R.string.b_challenge_min);
		
		dbHelper = new ObvomexDBHelper(mContext);
		
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCalendar = Calendar.getInstance(); // 달력을 계산해 주는 Calendar 객체
        // Month and day are zero-padded so now matches the yyyy/MM/dd strings built in getView;
        // month 3 becomes "03".
        now = (mCalendar.get(Calendar.YEAR)+"/");
        if(mCalendar.get(Calendar.MONTH)+1 < 10)
        	now += "0";
	        now += mCalendar.get(Calendar.MONTH)+1+"/";
        if(mCalendar.get(Calendar.DAY_OF_MONTH) < 10)
        	now += "0";
	        now += mCalendar.get(Calendar.DAY_OF_MONTH);
        recalculate();
        resetDayNumbers();
        
        // This local hides the database field, which keeps its null value.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Columns are addressed by index later: 1 is _date, 2 is _time, 3 is _isfinished, 4 is
        // _title and 5 is _daily. No ORDER BY is given.
        tmpCursor = database.query(true,"EVERYDAY_TABLE",new String[]{"_id", "_date","_time","_isfinished", "_title", "_daily"},null,null,null,null,null,null);
        tmpCursor.moveToFirst();
        
        // With no rows, FirstDay, daily and toDate keep their defaults.
        if(tmpCursor.getCount() != 0){
	        FirstDay = tmpCursor.getString(1);
	        
	        daily = tmpCursor.getString(5);
	        
	        Log.e("","FirstDay : "+FirstDay);
	        // The first comma-separated piece of _title is parsed as a day count for the non-daily
	        // end date.
	        String[] tmp = tmpCursor.getString(4).split(",");
		   	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		   	Date date = null;
		   	try { date = sdf.parse(FirstDay); } catch (ParseException e) { e.printStackTrace(); }
		   	Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
		   	
		   	// In daily mode the range ends today; otherwise it ends count-1 days after FirstDay,
		   	// so "30" spans 30 days inclusive.
		   	if( daily.equals("true") ){
		   		Date date2 = null;
			   	try { date2 = sdf.parse(now); } catch (ParseException e) { e.printStackTrace(); }
		   		
		   		c.setTime(date2);
		   		toDate = sdf.format(c.getTime());
		   	}
		   	else{
			   	c.setTime(date);
			   	c.add(Calendar.DATE, (Integer.parseInt(tmp[0])-1));
			   	toDate = sdf.format(c.getTime());
			}
		   	
		   	Log.e("","todate : "+toDate);
        }
	}

	/**
	 * 현재 달에서 1를 뺀다.
	 */
	public void setPreviousMonth() 
	{
		// Calendar.add carries across years, so January minus one gives December of the previous
		// year.
		mCalendar.add(Calendar.MONTH, -1);
		
		// 현재 달에서 1을 뺀 상태이므로
		// 이를 기준으로 날짜를 다시 계산한다.
		recalculate();
		resetDayNumbers();
		
		// 달력을 바꾸므로 현재 선택된 날짜는 없다.
		selectedPosition = -1;
	}
	
	/**
	 * 달력에 지정된 달을 하나 더한다.
	 */
	public void setNextMonth() 
	{
		mCalendar.add(Calendar.MONTH, 1);
		
		recalculate();
		resetDayNumbers();
		selectedPosition = -1;
	}
	
	/**
	 * 이전 혹은 다음달의 날짜를 계산한다.
	 */
	public void recalculate() 
	{
		// 해당 월의 1일로 이동한다.
		mCalendar.set(Calendar.DAY_OF_MONTH, 1);
		
		// 이번달의 첫 요일을 얻는다.
		int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);        // 현재 월의 첫 요일
		// Converts Calendar's SUNDAY=1..SATURDAY=7 to 0..6 with Sunday as 0.
		firstDay = getFirstDay(dayOfWeek);

		Log.e(TAG, "firstDay : " + firstDay);
		
		mStartDay = mCalendar.getFirstDayOfWeek();        // 설정에서 지정한 한 주의 시작(월요일 또는 일요일)
		curYear = mCalendar.get(Calendar.YEAR);        // 현재 년
		curMonth = mCalendar.get(Calendar.MONTH);       // 현재 월
		lastDay = getMonthLastDay(curYear, curMonth);     // 현재 월의 마지막 일
		// The locale's start day is stored, but resetDayNumbers places days only by firstDay.
		startDay = getFirstDayOfWeek();
	}
	
	/**
	 * GridView의 아이템으로 출력될 날짜를 42개의 배열에
	 * 생성해 둔다.
	 */
	public void resetDayNumbers() 
	{
		// Example: a 30-day month starting on Wednesday (firstDay 3). i=0..2 give -2..0, which
		// become 0; i=3 gives 1; i=32 gives 30; i=33 gives 31, which is above lastDay and becomes
		// 0.
		for (int i = 0; i < 42; i++) 
		{
			int dayNumber = (i+1) - firstDay;
			if (dayNumber < 1 || dayNumber > lastDay) 
			{				
				dayNumber = 0;
			}
			
			// New items each call, so the array always reflects the current month.
			items[i] = new MonthItem(dayNumber);
		}
	}	
	
	/**
	 * Values outside 1..7 fall through to 0.
	 */
	private int getFirstDay(int dayOfWeek)
	{
		int result = 0;
		if(dayOfWeek == 1)
			result = 0;
		else if(dayOfWeek == 2)
			result = 1;
		else if(dayOfWeek == 3)
			result = 2;
		else if(dayOfWeek == 4)
			result = 3;
		else if(dayOfWeek == 5)
			result = 4;
		else if(dayOfWeek == 6)
			result = 5;
		else  if(dayOfWeek == 7)
			result = 6;
		return result;
	}
	
	public int getCurYear()
	{
		return curYear;
	}
	
	public int getCurMonth()
	{
		return curMonth;
	}
	
	
	public int getNumColumns() 
	{
		return countColumn;         //칼럼을 일곱개로 줌
	}
	
    @Override
    public int getCount() 
    {
		// Always six rows, even for a month that fits in five.
		return countColumn * 6;
    }

    @Override
    public Object getItem(int position) 
    {
        // Valid positions are 0..41.
        return items[position];
    }

    @Override
    public long getItemId(int position) 
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {  
    	
    	// Position 0 refreshes the rows and rewinds to the first one. Every later position
    	// continues from wherever the previous call left the cursor.
    	if(position == 0){
        	tmpCursor.requery();
        	tmpCursor.moveToFirst();
        	
        	Calendar c = Calendar.getInstance();
        	
	        if( FirstDay != null ){
		        // Index 1 of the split is the month part of yyyy/MM/dd.
		        String[] tmpm = FirstDay.split("/");
		        Log.e( "day", "mC : "+(c.get(Calendar.MONTH)+1) +"// getC : "+ tmpm[1] );
		     	// Skip only applies when FirstDay's month is neither the shown month nor the
		     	// current month. It runs to the 1st of the shown month and year.
		     	if( Integer.parseInt(tmpm[1]) !=  getCurMonth()+1 && Integer.parseInt(tmpm[1])  != c.get(Calendar.MONTH)+1 ){
		     		
		     		// 표시할 달의 1일까지 커서를 이동한다.
		     		String biginDate = tmpCursor.getString(1);
		     		Log.e( "biginDate", "  biginDate : "+ biginDate );
		     		
		     		// Builds the 1st of the shown month as yyyy/MM/01; month index 2 becomes "03".
		     		String endYear = String.format("%04d", getCurYear());
		     		String endMonth =  String.format("%02d", getCurMonth()+1);
		     		String endDate = endYear +"/"+ endMonth +"/" +"01";
		     		Log.e( "endYear", "  endYear : "+ endYear );
		     		Log.e( "endMonth", "  endMonth : "+ endMonth );
		     		Log.e( "endDate", "  endDate : "+ endDate );
		     		
		     		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd");
		     		Date beginDate1 = null;
					try {
						beginDate1 = formatter.parse(biginDate);
					} catch (ParseException e4) {
						e4.printStackTrace();
					}
					Date endDate1 = null;
					try {
						endDate1 = formatter.parse(endDate);
					} catch (ParseException e4) {
						e4.printStackTrace();
					}
					// Whole days between the current row's date and the 1st, at 86,400,000 ms per
					// day. Example: a row 10 days earlier gives 10 moveToNext calls. A negative
					// result runs no loop.
					long diffDays = ( endDate1.getTime() - beginDate1.getTime() )/(1000*60*60*24);
					Log.e( "diffDays", "  diffDays : "+ diffDays );
					
					for(int i = 0 ; i < diffDays ; i++)
		     			tmpCursor.moveToNext();
		     	}
	        }
    	}
     			
    	// Built without padding, unlike tmpEqualDay below.
    	toDay = (String.valueOf(getCurYear())+"/"+(getCurMonth()+1)+"/"+items[position].getDay());
    	
    	// Zero-pads month and day to match now, FirstDay and toDate. Day 7 becomes "07", and a
    	// blank cell becomes ".../00".
    	String tmpEqualDay = String.valueOf(getCurYear())+"/";
    	if((getCurMonth()+1) < 10) tmpEqualDay += "0";
    	    tmpEqualDay += (getCurMonth()+1)+"/";
	    	if(items[position].getDay() < 10) tmpEqualDay += "0";
	    	int tmpD = items[position].getDay();
	    	tmpEqualDay += tmpD; // SimpleDateFormat을 사용하기 위한 포맷편집
	    	
    	// A fresh cell is inflated on every call and convertView is not reused, so marks added
    	// below never carry over from another day.
    	FrameLayout v = (FrameLayout)inflater.inflate(R.layout.item_day, null);
		MonthItemView itemView = (MonthItemView)v.findViewById(R.id.day);
		
		Log.e("", "tmpEqualDay : "+tmpEqualDay);
		itemView.setItem(items[position]);
		
		// 날짜 텍스트의 속성 지정
        itemView.setPadding(0, 3, 0, 0);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setTextColor(Color.BLACK);
        
        // The selection highlight can be replaced later by the success box.
        if(position == getSelectedPosition())
        {
            itemView.setBackgroundResource(R.drawable.calendar_select);
        }
        else
        {
        	itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        
		// Cursor marks apply only to real days, and only when the table has rows.
		if( tmpCursor.getCount() > 0 && items[position].getDay() != 0){
	        Date d1 = null;
	        Date d2 = null;
	        Date d3 = null;
	        Date d4 = null;
		   	SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		   	try
		     {     // String으로 저장되어있는 날짜를 읽어서 Date 타입으로 저장
		       // A parse failure leaves the matching date null.
		       d1 = df.parse(tmpEqualDay);
		       d2 = df.parse(now);
		       d3 = df.parse(FirstDay);
		       d4 = df.parse(toDate);
		     }catch(ParseException e)
		     {
		    	 e.printStackTrace();
		     }

		   	
		   	// 시작일 표시
		   	if( ( (d1.after(d3) || d1.equals(d3)) && daily.equals("false") ) && tmpEqualDay.equals(FirstDay) ){
			   	// The start mark is drawn only in non-daily mode, on the cell equal to FirstDay.
			   	ImageView imageView_blu = new ImageView(mContext);
	           	FrameLayout.LayoutParams layoutParams_blu = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	           	imageView_blu.setBackgroundResource(R.drawable.calendar_mark_st);
	           	imageView_blu.setLayoutParams(layoutParams_blu);
	           	v.addView(imageView_blu);       
			}
           if((d3.before(d1) || d3.equals(d1)) && (d1.before(d2) || d1.equals(d2)) && (d1.before(d4) || d1.equals(d4)) ){  // 시작일부터 오늘과 종료일까지의 날
    		    Log.e( "", "tmpString : " + tmpCursor.getString(1));
    			   
    		   	// A finished row gets the success box in non-daily mode. If _time is not "0" it
    		   	// also gets a "+" label of the negated time, so "-15" shows "+15" plus the minutes
    		   	// suffix. An unfinished non-daily row shows "-" and the time with a red dot.
    		   	if(tmpCursor.getString(3).equals("true")){
    		   		if(daily.equals("false"))
	    		   		itemView.setBackgroundResource(R.drawable.calendar_okbox);

    		   		if( !tmpCursor.getString(2).equals("0") ){
	    		   		FrameLayout.LayoutParams layoutParams_Text = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	        	
	    				layoutParams_Text.gravity = Gravity.CENTER;
	    				layoutParams_Text.topMargin = 18;
	    				
	    				TextView timeText = new TextView(mContext);
	    		    	int time = Integer.parseInt(tmpCursor.getString(2));
	    		   		timeText.setText("+"+(-time)+tMinutes);
	    		   		timeText.setTextSize(8);
	    		   		if(daily.equals("true"))
	    		   			timeText.setTextColor(Color.parseColor("#0079ac"));
	    		   		else
	    		   			timeText.setTextColor(Color.parseColor("#00a5a5"));
	    				timeText.setLayoutParams(layoutParams_Text);
	    				v.addView(timeText);
    		   		}
    		   	}
    		   	else{
		        	if(daily.equals("false")){
		        		FrameLayout.LayoutParams layoutParams_Text = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	        	
		 				layoutParams_Text.gravity = Gravity.CENTER;
		 				layoutParams_Text.topMargin = 18;
		 				
		 				TextView timeText = new TextView(mContext);
		 		    	int time = Integer.parseInt(tmpCursor.getString(2));
		 		   		timeText.setText("-"+ time + tMinutes);
		 		   		Log.e("Time", ""+timeText.getText().toString());
		 		   		timeText.setTextSize(8);
		 		   		timeText.setTextColor(Color.parseColor("#ff0000"));
		 				timeText.setLayoutParams(layoutParams_Text);
	        			v.addView(timeText);
	        			        		
			        	FrameLayout.LayoutParams layoutParams_RED = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	        	
		 				layoutParams_RED.gravity = Gravity.CENTER;
		 				layoutParams_RED.topMargin = 3;
		 				
		 				ImageView imageView_red = new ImageView(mContext);
		 		    	imageView_red.setLayoutParams(layoutParams_RED);
		 		   		imageView_red.setBackgroundResource(R.drawable.calendar_dot_red);
		        		v.addView(imageView_red);
	        		}
	        	}
       			// Consumes one row per in-range day. On the last row the cursor stays put, so any
       			// further days reuse it.
       			if(!tmpCursor.isLast())
       				tmpCursor.moveToNext();       			
       	   }
		}

        if(toDate.equals(tmpEqualDay) && daily.equals("false")){  // 종료일 표시
        	ImageView imageView_blu = new ImageView(mContext);
           	FrameLayout.LayoutParams layoutParams_blu = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
           	imageView_blu.setBackgroundResource(R.drawable.calendar_mark_fn);
           	imageView_blu.setLayoutParams(layoutParams_blu);
           	v.addView(imageView_blu);
        }
        
       	// Today's cell gets the blue dot whether or not it falls in the range.
       	if(tmpEqualDay.equals(now)){
        	FrameLayout.LayoutParams layoutParams_RED = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	    layoutParams_RED.gravity = Gravity.CENTER;
    		layoutParams_RED.topMargin = 3;
    	             	
 			ImageView imageView_red = new ImageView(mContext);
    		imageView_red.setLayoutParams(layoutParams_RED);
    		imageView_red.setBackgroundResource(R.drawable.calendar_dot_blu);
    		v.addView(imageView_red);
        }
                
		return v;
    }

	// 설정된 한 주의 시작 요일: 토요일 6, 월요일 1, 그 외 0
	public static int getFirstDayOfWeek()
	{
		// Reads the default locale's first day of week. Saturday maps to 6, Monday to 1, and
		// Sunday or anything else to 0.
		int startDay = Calendar.getInstance().getFirstDayOfWeek();
		if (startDay == Calendar.SATURDAY) 
		{
			return 6;
		} 
		else if (startDay == Calendar.MONDAY) 
		{
			return 1;
        } 
		else 
        {
        	return 0;
        }	
	}
	
	/**
	 * month is zero-based like Calendar.MONTH. February follows the Gregorian rule: 1900 gives 28
	 * and 2000 gives 29.
	 */
	private int getMonthLastDay(int year, int month) 
    {
        switch (month) {
        case 0:		// 1월
        case 2:		// 3월 
        case 4:		// 5월
        case 6: 	// 7월
        case 7:		// 8월
        case 9:		// 10월
        case 11:	// 12월
            return (31);

        case 3:  	// 4월
        case 5:		// 6월
        case 8:		// 9월	
        case 10:	// 11월
            return (30);

        default:	// 2월
            if (((year % 4) == 0) && ((year % 100) != 0) || ((year % 400) == 0)) 
            {
                return (29);
            } 
            else 
            {
                return (28);
            }
        }
    }
	
	
	//그리드 아이템의 현재 위치값 setter
    public void setSelectedPosition(int pos)
    {
        // getView highlights this position, and both month-change methods reset it to -1.
        selectedPosition = pos;
    }

    //그리드 아이템의 선택된 위치값 getter
    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    // Releases the cursor and database opened in init; the screen calls it when it is destroyed.
    public void close()
    {
        // The cursor is closed before the helper that owns its database.
        tmpCursor.close();
        dbHelper.close();
    }
	
}
