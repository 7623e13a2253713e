/*
 * Formats and parses dates with SimpleDateFormat against a set of pattern constants, and derives
 * month bounds, relative-age labels and day counts. Many methods route through the overloaded
 * parse methods. Date-to-String returns an empty string for null, and String-to-Date returns null
 * when parsing fails. getBetweenDays takes year and month lengths from the two countDays
 * overloads. No state is kept between calls.
 */
package com.ht.myqrcard.Utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** 格式化时间 */
	/** 年月日 */
	public final static String FORMAT_DATE = "yyyy-MM-dd";
	/** 年月日 */
	public final static String FORMAT_DATE1= "yyyy/MM/dd";
	/** 年月日 */
	public final static String FORMAT_DATE2= "yyyyMMdd";
	/** 月日 */
	public final static String FORMAT_TIME_MONTH= "MM/dd";
	/** 年月 */
	public final static String FORMAT_DATE_NO_DAY = "yyyy-MM";
	/** 年月日时分秒 */
	public static final String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";
	/** 年月日时分秒 */
	public static final String FORMAT_DATETIME_SEP = "yyyy/MM/dd HH:mm:ss";
	/** 带时区的年月日时分秒 */
	public static final String FORMAT_ALL = "yyyy-MM-dd'T'HH:mm:ss'+08:00'";
	/** 月日时分 */
	public static final String FORMAT_DATETIME_NOSECOND_SHORT = "MM-dd HH:mm";
	/** 月日 */
	public static final String FORMAT_MD = "MM-dd";
	/** 年月日时分 */
	public static final String FORMAT_DATETIME_NOSECOND = "yyyy-MM-dd HH:mm";
	/** 时分 */
	public static final String FORMAT_TIME_NOSECOND = "HH:mm";
	/**
	 * 将日期转化为字符串
	 * @param date 要被格式化的时间
	 * @param pattarn 格式
	 * @return 字符串
	 */
	public static String parse(Date date,	String pattarn) {
		// A null date yields an empty string. A new formatter is built on each call, so no
		// SimpleDateFormat instance, which is not thread-safe, is shared.
		String dateStr = "";
		if(date != null){
			DateFormat sdfDateTime = new SimpleDateFormat(pattarn, Locale.CHINA);
			dateStr=sdfDateTime.format(date);
		}
		return dateStr;
	}
	
	/**
	 * 将日期转化为字符串
	 * @param date 要转换的时间
	 * @return 字符串
	 */
	public static String parse(Date date){
		return parse(date,FORMAT_DATETIME);
	}

	/** 根据类型获得当前日期 */
	public static String getNewDate(){
		Date newDate = new Date(System.currentTimeMillis());
		// Today in the yyyy/MM/dd form that getThisYear, getThisMonth and getThisDay expect.
		return DateUtil.parse(newDate,FORMAT_DATE1);
	}
	/** 获取当前时间 Label:time */
	public static String getCurrentTime() {
		long time = System.currentTimeMillis();
		return "" + time;
	}
	
	/** 日期字符串转Date */
	public static Date parse(String dateStr,String pattarn) {
		// Stays null when parsing throws ParseException, which is only logged, so callers must
		// handle a null result.
		Date date=null;
		try{
			DateFormat sdfDateTime = new SimpleDateFormat(pattarn, Locale.CHINA);
			date = sdfDateTime.parse(dateStr);
		}catch (ParseException e) {
			Log.e("", e.toString());
		}
		return date;
	}

	/** 日期字符串转Date 采用默认格式yyyy-MM-dd HH:mm:ss */
	public static Date parse(String dateStr){
		return parse(dateStr,FORMAT_DATETIME);
	}
	
	/** 返回一个配置了指定日期的Calendar 
	 * @param dateStr 日期字符串
	 * @param pattarn 格式
	 * @return Calendar
	 */
	public static Calendar getCalendar(String dateStr,	String pattarn) {
		Calendar Cal = Calendar.getInstance();
		// A string that does not match pattarn parses to null, and setTime needs a non-null Date,
		// so callers must pass a matching string.
		Cal.setTime(parse(dateStr,pattarn));
		return Cal;
	}
	/**
	 * 将日期转化为字符串
	 * @param date 要转换的时间
	 * @return 字符串
	 */
	public static String process(Date date){
		String dateStr="";
		// Buckets the age in whole seconds: 172800 s or more gives the minute-precision date, a
		// day or more gives 昨天 plus the time, then whole hours, then whole minutes, and otherwise
		// 刚刚. For example, a date 5400 s old gives 5400/3600 = 1, which prints 1小时前. A future date
		// has a negative difference and also yields 刚刚.
		if (date != null) {
			// 时间
			long time = date.getTime();
			// 当前系统时间
			long sysTime = Calendar.getInstance(Locale.US).getTimeInMillis();
			// 时间差
			long chaTime = (sysTime - time) / 1000;
			// 两天前
			if (chaTime >= 172800) {
				dateStr = DateUtil.parse(date,FORMAT_DATETIME_NOSECOND);
				// 昨天
			} else if (chaTime >= 24 * 60 * 60) {
				dateStr = "昨天 " + DateUtil.parse(date,FORMAT_TIME_NOSECOND);
				// 小时前
			} else if (chaTime >= 60 * 60) {
				int hour = (int) (chaTime / 3600);
				dateStr = hour + "小时前";
				// 分钟前
			} else if (chaTime >= 60) {
				int min = (int) (chaTime / 60);
				dateStr = min + "分钟前";
				// 刚刚
			} else {
				dateStr = "刚刚";
			}
		}
		return dateStr;

	}

	/**
	 * 获取当前年
	 * @return 当前年
	 */

	public static int getNowYear(){

		Calendar Cal = Calendar.getInstance();
		return Cal.get(Calendar.YEAR);
	}

	/**
	 * 获取当前月
	 * @return 当前月
	 */

	public static int getNowMobth(){

		Calendar Cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1, which gives 1 to 12.
		return Cal.get(Calendar.MONTH)+1;
	}
	/**
	 * 获取月初
	 * @return 月初
	 */

	public static String getNowFirst(){
		String datenow="";
		Calendar   c   =   Calendar.getInstance();
		// The day is forced to 1, so the hard-coded /0 always yields 01; only the month needs the
		// under-10 check, so month 3 gives year/03/01.
		c.set(Calendar.DATE, 1);
		int year =c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;
		int day=c.get(Calendar.DAY_OF_MONTH);

		if(month<10){
			datenow=year+"/0"+month+"/0"+day;
		}else{
			datenow=year+"/"+month+"/0"+day;
		}

		return datenow;
	}
	/**
	 * 获取月末
	 * @return 月末
	 */

	public static String getNowEnd(){
		String datenow="";
		Calendar   c   =   Calendar.getInstance();
		// getActualMaximum gives 28 to 31 for this month, always two digits, so only the month is
		// zero-padded.
		c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
		int year =c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;
		int day=c.get(Calendar.DAY_OF_MONTH);
		if(month<10){
			datenow=year+"/0"+month+"/"+day;
		}else{
			datenow=year+"/"+month+"/"+day;
		}
		return  datenow;
	}
	/**
	 * 获取月/日
	 * @param date 要转换的时间
	 * @return 字符串
	 */
	public static String toMonth(String date){
		// Unparseable input leaves parsed null, so the result is "". Digits ending in 0315 give
		// "03/15".
		SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_DATE2);
		Date parsed=null;
		try {
			parsed = formatter.parse(date);
		} catch (ParseException e) {
		}

			return parse(parsed,FORMAT_TIME_MONTH);

	}


	/**
	 * 获取长日期年/月/日
	 * @param date 要转换的时间
	 * @return 字符串
	 */
	public static String toDate(String date){
		// FORMAT_ALL quotes T and +08:00 as literal text. The input must therefore end in exactly
		// +08:00, and the offset is matched but not applied. Unparseable input leaves parsed null,
		// so the method returns an empty string.
		SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_ALL);
		Date parsed=null;
		try {
			parsed = formatter.parse(date);
		} catch (ParseException e) {
		}

		return parse(parsed,FORMAT_DATE1);

	}

	/** 获取指定日期的年
	 * @param dateStr 日期字符串
	 * @return 年
	 */
	public static int getThisYear(String dateStr) {

		Calendar Cal = Calendar.getInstance();
		// dateStr must be in yyyy/MM/dd form, as getNewDate produces; getThisMonth and getThisDay
		// have the same requirement.
		Cal.setTime(parse(dateStr,FORMAT_DATE1));
		return Cal.get(Calendar.YEAR);
	}

	/** 获取指定日期的月
	 * @param dateStr 日期字符串
	 * @return 月
	 */
	public static int getThisMonth(String dateStr) {

		Calendar Cal = Calendar.getInstance();
		Cal.setTime(parse(dateStr,FORMAT_DATE1));
		return Cal.get(Calendar.MONTH)+1;
	}

	/** 获取指定日期的日
	 * @param dateStr 日期字符串
	 * @return 日
	 */
	public static int getThisDay(String dateStr) {

		Calendar Cal = Calendar.getInstance();
		Cal.setTime(parse(dateStr,FORMAT_DATE1));
		return Cal.get(Calendar.DAY_OF_MONTH);
	}

	public static int getBetweenDays(String date1,String date2) throws ParseException
	{
		// Both strings must be in yyyy/MM/dd form, or the ParseException propagates to the caller.
		DateFormat df =new SimpleDateFormat(FORMAT_DATE1);

		Date d1 = df.parse(date1);

		Date d2 = df.parse(date2);

		Calendar c1 = Calendar.getInstance();

		Calendar c2 = Calendar.getInstance();

		c1.setTime(d1);

		c2.setTime(d2);

		// Starts from the day-of-year difference, then the loop adds the length of each year from
		// date1's year up to, but not including, date2's year. For example, from day 365 of a
		// 365-day year to day 1 of the next: days = 1 - 365 = -364, and adding 365 gives 1.
		int years = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);

		int days = c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR);

		for(int i = 0 ; i < years ; i++){

			days += countDays(c1.get(Calendar.YEAR));

			c1.set(Calendar.YEAR, c1.get(Calendar.YEAR) + 1);

		}

		return days;
	}

	/**
	 * Sums the twelve month lengths, which gives 365 or 366.
	 */
	public static int countDays(int y){
		int count = 0;
		for(int i = 1 ; i <= 12 ; i++){

			count += countDays(i , y);

		}

		return count;
	}

	public static int countDays(int m , int y){
		// Remains -1 for any m outside 1 to 12.
		int count = -1;
		switch(m){

			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12: count = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11: count = 30;
				break;
			case 2: {
				// Leap rule: a year divisible by 4 is leap, except a century year not divisible by
				// 400. So 1900 gets 28 days and 2000 gets 29.
				if (y%4 == 0)
					count = 29;
				else
					count = 28;

				if(y%100==0 & y%400!=0)
					count = 28;
				break;}
		}
		return count;
	}
}
