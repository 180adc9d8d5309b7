/*
 * Formats and parses dates with fixed patterns. Static helpers turn epoch-millisecond values or
 * "yyyy-MM-dd HH:mm:ss" strings into display or file-name text, test the clock against a time
 * window or a five-minute gap, and format durations. Instance getters pull single zero-padded
 * fields from the current time or a given time through Android's DateFormat. Every call builds its
 * own formatter or Calendar in the default zone and locale, so calls share no state.
 */
package com.ixnodor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The suppression covers every SimpleDateFormat built below, each created with the default locale.
 */
@SuppressLint("SimpleDateFormat")
public class AppDateUtil {

	/**
	 * The context argument is not kept, so any instance serves the getters below equally.
	 */
	public AppDateUtil(Context context) {

	}

	/**
	 * Hyphens stand in for colons in the clock part, so 14:05:09 comes out as "14-05-09" and the
	 * result holds no ':' character.
	 */
	public static String getNowFileStamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		String dateStr = sdf.format(System.currentTimeMillis());
		return dateStr;
	}

	public static String formatShortDateTime(long dateline) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String dateStr = sdf.format(new Date(dateline));
		return dateStr;
	}

	public static String formatTime(long dateline) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String dateStr = sdf.format(new Date(dateline));
		return dateStr;
	}

	/**
	 * Round-trips the value through a seconds-precision string so formatRelativeFromString can
	 * parse it back. The parsed instant loses its milliseconds, while dateline itself is still
	 * what gets displayed.
	 */
	public static String formatRelativeTime(long dateline) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(dateline);
		return formatRelativeFromString(dateStr, dateline);
	}

	/**
	 * 
	 * @param formatStr  
	 *            // yyyy-MM-dd HH:mm:ss
	 */
	public static String formatRelativeFromString(String formatStr,long dateline) {

		// Stays null, and is returned as null, when the string fails to parse or any other
		// exception is thrown.
		String resultStr = null;

		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			Date date = formatter.parse(formatStr);

			long time = date.getTime(); // 到该时间为止的毫秒数，增量

			Calendar cal = Calendar.getInstance();

			// Milliseconds elapsed since local midnight today; at 10:00:00 this is 36,000,000.
			long currentTimeOffset = cal.get(Calendar.HOUR_OF_DAY) * 3600 * 1000
					+ cal.get(Calendar.MINUTE) * 60 * 1000
					+ cal.get(Calendar.SECOND) * 1000;

			// Adding one day moves the boundary back to midnight at the start of yesterday.
			long yesterdayTimeOffset = currentTimeOffset + 24 * 3600 * 1000;

			// Age of the parsed time relative to now. A future time gives a negative age and lands
			// in the first branch.
			long clanderOffset = cal.getTimeInMillis() - time;

			// Worked case at 10:00. A time 2 hours old (7,200,000) is below 36,000,000 and shows
			// "HH:mm". One 11 hours old (39,600,000) is below 122,400,000 and gets the "昨天 "
			// prefix. Anything older shows "MM-dd HH:mm".
			if (clanderOffset < currentTimeOffset)
				resultStr = formatTime(dateline);

			else if (clanderOffset < yesterdayTimeOffset)
				resultStr = "昨天 " + formatTime(dateline);

			else
				resultStr = formatShortDateTime(dateline);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultStr;
	}

	public static String formatFullTimestamp(long dateline) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		String dateStr = sdf.format(new Date(dateline));
		return dateStr;
	}

	public static String getTodayDate() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String todayDate = sdf.format(System.currentTimeMillis());
		return todayDate;
	}
	
	public static String getTodayDotted() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String todayDate = sdf.format(System.currentTimeMillis());
		return todayDate;
	}
	
	/**
	 * Re-renders only the date part with dots. A string that does not parse falls back to the
	 * current date rather than failing.
	 */
	public static String formatDotDate(String time){
		SimpleDateFormat formatter =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" ); 
		Date date;
		try {
			date = formatter.parse(time);
		} catch (ParseException e) {
           date =new Date();
           e.printStackTrace();
		}
		String todayDate = new SimpleDateFormat("yyyy.MM.dd").format(date);
		return todayDate;
	
	}

	/**
	 * Each getter builds a fresh Calendar, so it reflects the clock at call time. Values are
	 * zero-padded to the pattern width, so minute 5 gives "05".
	 */
	public String getCurrentMinute() {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(System.currentTimeMillis());
		String minute = DateFormat.format("mm", cal).toString();
		return minute;
	}

	public String getCurrentDay() {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(System.currentTimeMillis());
		String day = DateFormat.format("dd", cal).toString();
		return day;
	}

	public String getCurrentHour24() {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(System.currentTimeMillis());
		String hour24 = DateFormat.format("kk", cal).toString();
		return hour24;
	}

	public String getCurrentMonth() {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(System.currentTimeMillis());
		String month = DateFormat.format("MM", cal).toString();
		return month;
	}

	public String getCurrentSecond() {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(System.currentTimeMillis());
		String second = DateFormat.format("ss", cal).toString();
		return second;

	}

	public String getCurrentYear() {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(System.currentTimeMillis());
		String year = DateFormat.format("yyyy", cal).toString();
		return year;
	}

	/**
	 * The boxed Long must not be null; unboxing it for setTimeInMillis would throw.
	 */
	public String getDayOf(Long dateline) {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(dateline);
		String day = DateFormat.format("dd", cal).toString();
		return day;
	}

	public String getHourOf(Long dateline) {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(dateline);
		String hour = DateFormat.format("kk", cal).toString();
		return hour;
	}

	public String getMinuteOf(Long dateline) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateline);
		String minute = DateFormat.format("mm", cal).toString();
		return minute;
	}

	public String getMonthOf(Long dateline) {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(dateline);
		String month = DateFormat.format("MM", cal).toString();
		return month;
	}

	public String getSecondOf(Long dateline) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateline);
		String second = DateFormat.format("ss", cal).toString();
		return second;
	}

	/**
	 * The pattern goes straight to Android's DateFormat, so it uses that class's pattern letters.
	 */
	public String formatNow(String formatter) {

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return DateFormat.format(formatter, cal).toString();

	}

	public String formatAt(String formatter, Long now) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		return DateFormat.format(formatter, cal).toString();
	}

	public String getYearOf(Long dateline) {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(dateline);
		String year = DateFormat.format("yyyy", cal).toString();
		return year;
	}

	/**
	 * Returns 0 while now lies in [start, end), -1 while start is still ahead, and 1 once end has
	 * passed. It returns -2 when either string does not parse as "yyyy-MM-dd HH:mm".
	 */
	public static int getTimeWindowStatus(String timeStart, String timeEnd) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");

		try {

			Date dateStart = simpleDateFormat.parse(timeStart);
			Date dateEnd = simpleDateFormat.parse(timeEnd);

			long ds = dateStart.getTime();

			long de = dateEnd.getTime();

			long current = System.currentTimeMillis();

			// End is exclusive: with start 09:00 and end 10:00 on one day, 09:59 gives 0 and 10:00
			// gives 1.
			if (ds <= current && current < de) {
				return 0;
			} else if (ds > current) {

				return -1;
			} else if (current >= de) {

				return 1;
			}
			return -2;
		} catch (ParseException e) {

			e.printStackTrace();

		}

		return -2;
	}

	
	/**
	 * Dividing by 60 and then by 1000 gives whole minutes, truncated toward zero. A gap of 299,999
	 * ms gives 4 (false), and 300,000 ms gives 5 (true). A negative gap never reaches 5.
	 */
	public static boolean isGapOverFiveMinutes(long now,long preived){
		
		int difference;

		long diffSeconds = (now-preived)/60;
		
		difference = (int)(diffSeconds / 1000);
		
		return difference >= 5;
		
	}
	
	/**
	 * 格式化成秒
	 * @param ms
	 */
	public static String formatDurationSeconds(int ms){
		
		// Integer division truncates, and any result of zero or less is raised to 1. So 400 gives
		// 1" and 2500 gives 2"; the trailing double quote marks seconds.
		int second=ms/1000;
		
		if(second<=0)
			second = 1;
		
		return String.valueOf(second)+"\"";
		
	}


}
