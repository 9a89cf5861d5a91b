/*
 * Parses two slash-separated year/month/day strings with one SimpleDateFormat, prints both parsed
 * dates, and returns the text TRUE or FALSE as the answer to whether the first date is strictly
 * earlier. A parse failure is logged to standard error and then rethrown to the caller.
 */
package com.cyrofen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateCheck {
	   /**
	    * Both strings must be yyyy/MM/dd; another form throws its ParseException. The result is
	    * "TRUE" only when strdte is strictly earlier, so equal dates give "FALSE".
	    */
	   public String calculate(String strdte,String enddte) throws Exception
	   {
	     Date d1 = null;     // '시작일'용 java.util.Date 타입 객체
	     Date d2 = null;     // '종료일'용 java.util.Date 타입 객체
	     SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");   // String date문자열에 들어있는 날짜 형식
	     String s=null;
	     try
	     {     // String으로 저장되어있는 날짜를 읽어서 Date 타입으로 저장

	       d1 = df.parse(strdte);
	       d2 = df.parse(enddte);
	     }catch(ParseException e)
	     {
	    	 System.err.println("t[ parse error ] " + e.getMessage());
	     	 e.printStackTrace();
	     	 // Rethrowing means the comparison below never runs on a null d1 or d2.
	     	 throw e;
	     }

	     System.out.println("\ufffd\ufffd\ufffd\ufffd1="+d1);
	     System.out.println("\ufffd\ufffd\ufffd\ufffd2="+d2);

	     if(d1.before(d2)) 
	    	 s= "TRUE";   // 시작일이 종료일보다 앞서면 TRUE
	     else 
	    	 s= "FALSE";
	     System.out.println("\ufffd\ufffd = "+s);
	     return s;
	   }
}
