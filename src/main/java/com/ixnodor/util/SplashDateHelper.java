/*
 * Does the day arithmetic for splash images described by a "yyyy-MM-dd" start date and a whole-day
 * count. The count is inclusive: getEndDate gives the last day covered, daysBetween turns two
 * dates back into the count, and isSplashValid checks the current time against the window.
 * getInstance hands out one shared instance.
 */
package com.ixnodor.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SplashDateHelper {
	
	
	private static SplashDateHelper instance=null;
	public static SplashDateHelper getInstance(){
		if(instance==null)
			instance=new SplashDateHelper();
		return instance;
	}
	
	
	/**
	 * The window runs from midnight of startDate up to, but not including, midnight duration days
	 * later. With duration 3, a start day D stays valid through the end of D+2. A parse failure
	 * returns false.
	 */
	public  boolean isSplashValid(String startDate,int duration){
		
		boolean isValid=false;
		
		SimpleDateFormat dateTimeFormat=new SimpleDateFormat("yyyy-MM-dd");
	 
		
		try {
		     Date sDate = dateTimeFormat.parse(startDate);
		     
		     Calendar calendar= Calendar.getInstance();
		     calendar.setTime(sDate);
		   
		     calendar.add(Calendar.DATE, duration);
		     Date endTime=calendar.getTime();
		     
		     Date nowTime = new Date();   
		     if(nowTime.before(endTime)&&nowTime.compareTo(sDate)>=0)
		    	isValid=true;
		     
		} catch (ParseException e) {
		     e.printStackTrace();
		}
		
		return isValid;
	}
	
	
	/**
	 * Subtracting one makes the end inclusive: duration 7 from day D gives D+6, which daysBetween
	 * turns back into 7. Returns null when startDate does not parse.
	 */
	public String getEndDate(String startDate,int duration){
		
String endDate=null;
		
		SimpleDateFormat dateTimeFormat=new SimpleDateFormat("yyyy-MM-dd");
	 
		
		try {
		     Date sDate = dateTimeFormat.parse(startDate);
		     
		     Calendar calendar= Calendar.getInstance();
		     calendar.setTime(sDate);
		   
		     calendar.add(Calendar.DATE, duration-1);
		     
		     endDate=dateTimeFormat.format(calendar.getTime()); 
		     
		} catch (ParseException e) {
		     e.printStackTrace();
		}
		
		return endDate;

	}

	/**
	 * Walks whole years from the start date, adding each year's actual length, then adds one for
	 * an inclusive count. From day 364 of a 365-day year to day 2 of the next year, days = 2 - 364
	 * + 365 = 3, returned as 4. Parse failures propagate to the caller.
	 */
	public int daysBetween(String startDate, String endDate) throws ParseException {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		Date bday = format.parse(startDate);
		Date tday = format.parse(endDate);

		Calendar currentDate = Calendar.getInstance();

		Calendar birthDay = Calendar.getInstance();

		currentDate.setTime(bday);
		birthDay.setTime(tday);
		if (currentDate.after(birthDay)) {
			birthDay.setTime(bday);
			currentDate = birthDay;
		}

		int years = birthDay.get(Calendar.YEAR) - currentDate.get(Calendar.YEAR);
		int days = birthDay.get(Calendar.DAY_OF_YEAR) - currentDate.get(Calendar.DAY_OF_YEAR);
		for (int i = 0; i < years; i++) {
			days += currentDate.getActualMaximum(Calendar.DAY_OF_YEAR);
			currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR) + 1);
		}

		return days + 1;

	}

	public int getDefaultDuration(String endDate) {

		return 0;

	}

	

}
