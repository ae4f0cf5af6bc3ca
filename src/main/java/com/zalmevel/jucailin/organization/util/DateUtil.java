/*
 * Converts between date-time strings and java.time values, shifts them by months, years, days,
 * minutes or seconds, measures gaps between times, and checks or lists dates. Most shift and gap
 * methods pass their string input through getTime, which picks a parse pattern from the string's
 * length, and then reformat the result with one of the shared formatters. A few methods parse with
 * SimpleDateFormat and Calendar instead, which read dates in the JVM default time zone. The class
 * keeps no state beyond its formatter fields and pattern strings, so calls need no order; the
 * now-based methods read the system clock in the default zone.
 */
package com.zalmevel.jucailin.organization.util;

import com.zalmevel.verupgrade.general.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil {
	/**
	 * Shared formatters used by the methods below; DateTimeFormatter instances are immutable, so
	 * one instance can serve concurrent callers.
	 */
	public static DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	public static DateTimeFormatter yyyyMMddHHmmss = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	public static DateTimeFormatter yyyyMMddHHmm = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	public static DateTimeFormatter yyyyMM = DateTimeFormatter.ofPattern("yyyy-MM");
	public static DateTimeFormatter yyyy = DateTimeFormatter.ofPattern("yyyy");

	// 校验日期时间的正则表达式
	private static final String MONTH_REGEX = "^([1-9]\\d{3})-(([0][1-9])|([1][0-2]))$";
	/**
	 * Checks only the shape of four, two and two digits joined by hyphens, so a string such as
	 * 2023-13-45 still matches in dateIsValid.
	 */
	private static final String DATE_PATTERN = "^\\d{4}-\\d{2}-\\d{2}$";

	/**
	 * 前几个月
	 * 
	 * @param time1
	 * @param month
	 */
	public static String beforeMonth(String time1, int month) {

		// getTime accepts any of its supported lengths, so a full timestamp works here, but only
		// the date survives the yyyy-MM-dd output. Subtracting months clamps the day to the
		// month's end, so 2023-03-31 minus 1 month gives 2023-02-28.
		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.minusMonths(month);

		return localDateTime1.format(yyyyMMdd);
	}

	/**
	 * 前一个月
	 * 
	 * @param time1
	 */
	public static String beforeMonth(String time1) {

		// Unlike the two-argument overload, the result keeps only year and month: 2023-03-15 gives
		// 2023-02.
		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.minusMonths(1);

		return localDateTime1.format(yyyyMM);
	}

	/**
	 * 下一个月
	 * 
	 * @param time1
	 */
	public static String lastMonth(String time1) {

		// Adds one month and drops the day: 2023-12-15 gives 2024-01.
		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.plusMonths(1);

		return localDateTime1.format(yyyyMM);
	}

	/**
	 * Same shift as the one-argument form with a caller-chosen output; a pattern with hour fields
	 * prints 00:00 for date-only input, because getTime resolves such input to midnight.
	 */
	public static String lastMonth(String time1, DateTimeFormatter dateTimeFormatter) {

		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.plusMonths(1);

		return localDateTime1.format(dateTimeFormatter);
	}

	/**
	 * @param time1
	 * @param month
	 * @param dateTimeFormatter
	 * @return
	 */
	public static String nextMonth(String time1, int month, DateTimeFormatter dateTimeFormatter) {

		// plusMonths accepts a negative count, which moves the date backward.
		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.plusMonths(month);

		return localDateTime1.format(dateTimeFormatter);
	}

	/**
	 * @param time1
	 * @param year
	 * @param dateTimeFormatter
	 * @return
	 */
	public static String nextYear(String time1, int year, DateTimeFormatter dateTimeFormatter) {

		// plusYears clamps a leap day: 2024-02-29 plus 1 year gives 2025-02-28.
		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.plusYears(year);

		return localDateTime1.format(dateTimeFormatter);
	}

	/**
	 * @param time1
	 * @param year
	 * @param dateTimeFormatter
	 * @return
	 */
	public static String beforeYear(String time1, int year, DateTimeFormatter dateTimeFormatter) {

		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.minusYears(year);

		return localDateTime1.format(dateTimeFormatter);
	}


	/**
	 * 天
	 * 
	 * @param time1
	 * @param day
	 * @return
	 */
	public static String beforeDay(String time1, long day) {

		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.minusDays(day);

		return localDateTime1.format(yyyyMMdd);
	}

	public static String AfterDay(String time1, long day) {

		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.plusDays(day);

		return localDateTime1.format(yyyyMMdd);
	}

	/**
	 * 前面的分钟
	 * 
	 * @param time1
	 * @param minutes
	 * @return
	 */
	public static String beforeMinutes(String time1, long minutes) {

		// The output drops seconds: 2023-05-10 08:30:45 minus 5 minutes gives 2023-05-10 08:25.
		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.minusMinutes(minutes);

		return localDateTime1.format(yyyyMMddHHmm);
	}

	public static String AfterMinutes(String time1, long minutes) {

		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.plusMinutes(minutes);

		return localDateTime1.format(yyyyMMddHHmm);
	}

	/**
	 * 后面的秒
	 * 
	 * @param time1
	 * @param seconds
	 * @return
	 */
	public static String AfterSeconds(String time1, long seconds) {

		// Date-only input starts at midnight, so 2023-05-10 plus 90 seconds gives 2023-05-10
		// 00:01:30.
		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.plusSeconds(seconds);

		return localDateTime1.format(yyyyMMddHHmmss);
	}

	/**
	 * 前面的秒
	 * 
	 * @param time1
	 * @param seconds
	 * @return
	 */
	public static String beforeSeconds(String time1, long seconds) {

		LocalDateTime localDateTime = getTime(time1);
		LocalDateTime localDateTime1 = localDateTime.minusSeconds(seconds);

		return localDateTime1.format(yyyyMMddHHmmss);
	}



	/**
	 * 指定日期所在月份
	 * 
	 * @return
	 */
	public static String nowMonth(String time1) {

		// Parses strictly as yyyy-MM-dd rather than through getTime, so any other shape throws
		// DateTimeParseException.
		LocalDate today = LocalDate.parse(time1, yyyyMMdd);
		LocalDateTime localDateTime = today.atStartOfDay();
		return localDateTime.format(yyyyMM);
	}

	public static String getCurrentMonth() {
		return LocalDateTime.now().format(yyyyMM);
	}


	/**
	 * 当前日期，格式yyyy-MM-dd
	 * 
	 * @return
	 */
	public static String getCurrentDate() {
		return LocalDateTime.now().format(yyyyMMdd);
	}

	public static String getCurrentTime() {
		return LocalDateTime.now().format(yyyyMMddHHmmss);

	}

	public static String getCurrentTime(String timeType) {
		// The pattern is compiled on each call; unknown pattern letters throw
		// IllegalArgumentException.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(timeType);
		return LocalDateTime.now().format(formatter);
	}

	public static String getCurrentDatePlusDay(int day) {
		return LocalDateTime.now().plusDays(day).format(yyyyMMdd);
	}

	public static String getCurrentDateMinusDay(int day) {
		return LocalDateTime.now().minusDays(day).format(yyyyMMdd);
	}

	/**
	 * @Title getTime
	 * @Description 根据日期字符串获取LocalDateTime类
	 * @Param time1 日期字符串
	 * @Return
	 */
	public static LocalDateTime getTime(String time1) {

		// The parse pattern is chosen from the length alone, so a string of a supported length but
		// a different layout reaches the parser and throws DateTimeParseException; date-only
		// inputs resolve to midnight.
		int length = time1.length();
		switch (length) {
			case 16:// 年-月-日 时:分
				return LocalDateTime.parse(time1, yyyyMMddHHmm);
			case 4:// 年
				// A bare year becomes the first day of that year: 2023 gives 2023-01-01T00:00.
				return LocalDate.parse(time1 + "-01-01", yyyyMMdd).atStartOfDay();
			case 7:// 年-月
				return LocalDate.parse(time1 + "-01", yyyyMMdd).atStartOfDay();
			case 9:// 处理如2022-9-10或者2022-2-9的日期格式为2022-09-10
				String[] times = time1.split("-");
				// Nine characters mean either month or day has one digit; the month is padded when
				// short, otherwise the day, so 2022-9-10 becomes 2022-09-10 and 2022-10-9 becomes
				// 2022-10-09.
				if (times[1].length() == 1) {
					times[1] = "0" + times[1];
				} else if (times[2].length() == 1) {
					times[2] = "0" + times[2];
				}
				time1 = times[0] + "-" + times[1] + "-" + times[2];
				return LocalDate.parse(time1, yyyyMMdd).atStartOfDay();
			case 10:// 年-月-日
				return LocalDate.parse(time1, yyyyMMdd).atStartOfDay();
			case 19:// 年-月-日 时:分:秒
				return LocalDateTime.parse(time1, yyyyMMddHHmmss);
		}
		// Any other length, including an empty string, yields null instead of an exception.
		return null;
	}

	/**
	 * 获取指定时间到当前时间相隔的小时
	 * 
	 * @param startTime
	 * @return
	 */
	public static long getBetWeenHours(String startTime) {

		// Duration.toHours truncates toward zero, so 2 hours 59 minutes counts as 2, and a start
		// later than now gives a negative count.
		Duration duration = Duration.between(LocalDateTime.parse(startTime, yyyyMMddHHmmss), LocalDateTime.now());
		return duration.toHours();
	}

	/**
	 * 获取指定日期到当前日期的相隔年份
	 * @param startTime
	 * @return
	 */
	public static int getBetWeenYears(String startTime){

		// Period counts whole years only, so 2020-02-29 to 2021-02-28 gives 0.
		Period duration = Period.between(LocalDate.parse(startTime, yyyyMMdd), LocalDateTime.now().toLocalDate());
		return duration.getYears();
	}
	/**
	 * 获取两个日期间的相隔年份
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static int getBetWeenYears(String startTime, String endTime){

		Period duration = Period.between(LocalDate.parse(startTime, yyyyMMdd), LocalDate.parse(endTime, yyyyMMdd));
		return duration.getYears();
	}

	/**
	 * 获取两个时间之间相隔的月数
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static int getBetWeenMonths(String startTime, String endTime) {
		LocalDateTime startDate = getTime(startTime);
		LocalDateTime endDate = getTime(endTime);

		// 获取两个日期的年份和月份
		YearMonth startYearMonth = YearMonth.from(startDate);
		YearMonth endYearMonth = YearMonth.from(endDate);

		// 计算月份差
		int betweenMonth= (int) ChronoUnit.MONTHS.between(startYearMonth, endYearMonth);

		// 检查结束日期的月日是否小于开始日期的月日
		if (startDate.getDayOfMonth() > endDate.getDayOfMonth()) {
			// A month counts only once the end day reaches the start day: 2023-01-31 to 2023-03-15
			// first gives 2 calendar months, then 1 because 31 is greater than 15. The time of day
			// plays no part.
			betweenMonth--;
		}

		return betweenMonth;
	}

	/**
	 * 获取两个时间之间相隔的月数
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static int getBetWeenMonthsNeedDayOfMonth(String startTime, String endTime) {
		// Performs the same calculation as getBetWeenMonths, step for step.
		LocalDateTime startDate = getTime(startTime);
		LocalDateTime endDate = getTime(endTime);

		// 获取两个日期的年份和月份
		YearMonth startYearMonth = YearMonth.from(startDate);
		YearMonth endYearMonth = YearMonth.from(endDate);

		// 计算月份差
		int betweenMonth= (int) ChronoUnit.MONTHS.between(startYearMonth, endYearMonth);

		// 检查结束日期的月日是否小于开始日期的月日
		if (startDate.getDayOfMonth() > endDate.getDayOfMonth()) {
			betweenMonth--;
		}

		return betweenMonth;
	}

	/**
	 * 获取指定日期到当前日期的天数
	 * @param startTime
	 * @return
	 */
	public static int getBetWeenDays(String startTime){
		//开始日期
		LocalDate startDate = LocalDate.parse(startTime);
		//结束日期(默认为当前日期)
		LocalDate endDate = LocalDateTime.now().toLocalDate();
		// LocalDate.parse reads the ISO yyyy-MM-dd form; the count is negative when the start is
		// after today, and toIntExact throws ArithmeticException if it leaves the int range.
		long daysBetween = ChronoUnit.DAYS.between(startDate, endDate);
		return Math.toIntExact(daysBetween);
	}

	/**
	 * 获取两个日期之间的天数
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static int getBetWeenDays(String startTime, String endTime){
		try {
			// A new SimpleDateFormat per call, since that class is not thread-safe; it is lenient
			// by default, so 2023-02-30 rolls over to 2023-03-02, and parse ignores text after the
			// date.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			//开始日期
			Date bdate =dateFormat.parse(startTime);
			// Parsing and this conversion both use the default zone, so the calendar date read
			// from the string is recovered unchanged.
			LocalDateTime localBDate = bdate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
			LocalDate startDate = localBDate.toLocalDate();
			Date edate = dateFormat.parse(endTime);
			LocalDateTime localEDate = edate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
			LocalDate endDate = localEDate.toLocalDate();
			long daysBetween = ChronoUnit.DAYS.between(startDate, endDate);
			return Math.toIntExact(daysBetween);
		} catch (ParseException e) {
			//解析失败
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 获取两个日期之间的时间(分钟)
	 * @param startTime
	 * @param endTime
	 * @param formatter
	 * @return
	 */
	public static int getBetWeenMinutes(String startTime, String endTime,  DateTimeFormatter formatter){
		//开始日期
		LocalDateTime startDate = LocalDateTime.parse(startTime, formatter);
		//结束日期
		LocalDateTime endDate = LocalDateTime.parse(endTime, formatter);
		// The caller's formatter must supply hour and minute, or LocalDateTime.parse fails;
		// seconds left over are dropped.
		long minutesBetween = ChronoUnit.MINUTES.between(startDate, endDate);
		return Math.toIntExact(minutesBetween);
	}

	public static int getBetWeenMinutes(String startTime, String endTime){

		LocalDateTime startDate = getTime(startTime);
		//结束日期
		LocalDateTime endDate = getTime(endTime);
		// Whole minutes, truncated toward zero; getTime lets date-only strings count from
		// midnight.
		long minutesBetween = ChronoUnit.MINUTES.between(startDate, endDate);
		return Math.toIntExact(minutesBetween);
	}

	/**
	 * 获取两个日期的分钟,如果不足一分钟但开始早于结束也会返回一分钟
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static int getBetWeenMinutesOver(String startTime, String endTime){

		LocalDateTime startDate = getTime(startTime);
		LocalDateTime endDate = getTime(endTime);

		long minutesBetween = ChronoUnit.MINUTES.between(startDate, endDate);
		// Only a gap under one minute is rounded up: 10:00:00 to 10:00:30 gives 1, equal times
		// give 0, and 10:00:00 to 10:01:30 gives 1 by truncation.
		if (minutesBetween == 0 && startDate.compareTo(endDate) < 0) {
			minutesBetween = 1;
		}
		return Math.toIntExact(minutesBetween);
	}

	/**
	 * 获取两个日期间的相隔小时
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static long getBetWeenHours(String startTime, String endTime){

		// Both ends go through getTime, so 2023-05-10 to 2023-05-11 12:00 counts from midnight and
		// gives 36.
		Duration duration = Duration.between(getTime(startTime), getTime(endTime));
		return duration.toHours();
	}

	/**
	 * 获取两个日期之间的相隔的周数
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static int getBetweenWeeks(String startTime, String endTime){
		int days = getBetWeenDays(startTime, endTime);
		// Uses the day count of the two-argument getBetWeenDays; a day-of-week value of 0 is
		// treated as 7 before the subtraction below.
		int dayOfWeek = TimeUtil.getDayOfWeek(startTime);
		if (dayOfWeek == 0){
			dayOfWeek = 7;
		}
		// Removes the days from the start day up to day 7, then counts whole weeks: with 20 days
		// and a start day of 3, 20 - 4 = 16 and 16 / 7 = 2.
		days = days - (7 - dayOfWeek);
		return days / 7;
	}

	/**
	 * @Title getDays
	 * @Description 根据传入日期返回当月天数
	 * @Param time 日期
	 * @Param CalendarType Calendar.DATE
	 * @Return
	 */
	public static int getDays(String time, int CalendarType) {

		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the minus one; the time fields keep the current
		// clock values, which getActualMaximum ignores. With Calendar.DATE, 2024-02 gives 29.
		calendar.set(Integer.valueOf(time.split("-")[0]), Integer.valueOf(time.split("-")[1]) - 1, 1);
		return calendar.getActualMaximum(CalendarType);
	}

	public static String getTimeStr(int value) {

		String str;
		// Pads one digit to two: 5 gives 05, 12 stays 12.
		if (value < 10) {
			str = "0" + value;
		} else {
			str = String.valueOf(value);
		}
		return str;
	}

	//当前日期所处的季度
	public static String getCurrentQuarter(String date){
		// Each candidate is a quarter-end date in the input's year; a date equal to a quarter end
		// belongs to that quarter.
		String season1 = (date.split("-")[0]) + "-03-31";
		String season2 = (date.split("-")[0]) + "-06-30";
		String season3 = (date.split("-")[0]) + "-09-30";
		String season4 = (date.split("-")[0]) + "-12-31";
		// Every comparison re-parses through getTime, so the date must have one of its supported
		// lengths. For 2023-05-10 the first test fails and the second holds, giving 2023-06-30.
		if (getTime(date).compareTo(getTime(season1)) <= 0){
			return season1;
		}else if (getTime(date).compareTo(getTime(season1)) > 0 && getTime(date).compareTo(getTime(season2)) <= 0){
			return season2;
		}else if (getTime(date).compareTo(getTime(season2)) > 0 && getTime(date).compareTo(getTime(season3)) <= 0){
			return season3;
		}else {
			return season4;
		}
	}

	//当前日期所处的半年度
	public static String getCurrentHalfYear(String date){
		String season1 = (date.split("-")[0]) + "-06-30";
		// 2023-06-30 returns 2023-06-30, while 2023-07-01 falls through to 2023-12-31.
		if (getTime(date).compareTo(getTime(season1)) <= 0){
			return season1;
		}else {
			return  (date.split("-")[0]) + "-12-31";
		}

	}

	/**
	 * 时间格式化
	 * @param date
	 * @return
	 */
	public static String getFormatLocalDate(Date date) {
		// A null Date yields an empty string instead of an exception, as does the LocalDateTime
		// overload.
		if (date == null) {
			return "";
		}
		LocalDateTime localDateTime = dateToLocalDateTime(date);
		return getFormatLocalDate(localDateTime);
	}

	/**
	 * 时间格式化
	 * @param localDateTime
	 * @return
	 */
	public static String getFormatLocalDate(LocalDateTime localDateTime) {
		if (localDateTime == null) {
			return "";
		}
		try {
			return localDateTime.format(yyyyMMdd);
		}catch (Exception e){
			return "";
		}
	}

	/**
	 * Date转localDateTime
	 * @param date
	 * @return
	 */
	public static LocalDateTime dateToLocalDateTime(Date date) {
		//转换为localDateTime
		Instant instant = date.toInstant();
		// The default zone is read on each call, so one Date can map to different local times on
		// machines with different zone settings.
		ZoneId zone = ZoneId.systemDefault();
		return LocalDateTime.ofInstant(instant, zone);
	}

	/**
	 * 判断日期字符串是yyyy-MM-dd格式
	 * @param date
	 * @return
	 */
	public static boolean dateIsValid(String date) {
		// 判断字符串date是否为空
		if (date == null) {
			return false;
		}
		// 使用Pattern类编译正则表达式
		Pattern pattern = Pattern.compile(DATE_PATTERN);
		// 创建Matcher对象来匹配字符串date
		Matcher matcher = pattern.matcher(date);
		// 判断字符串date是否符合日期格式
		return matcher.matches();
	}

	/**
	 * 判断年月字符串是否合法，合法格式为yyyy-MM
	 * @param yearMonth
	 * @return
	 */
	public static boolean checkYearMonth(String yearMonth) {
		// 判断是否合法，合法true
		return Pattern.matches(MONTH_REGEX, yearMonth);
	}

	/**
	 * 获取两个日期之间所有的日期
	 * @param startDateStr
	 * @param endDateStr
	 * @return
	 * @throws ParseException
	 */
	public static List<String> getDatesBetween(String startDateStr, String endDateStr) throws ParseException {
		// Both ends are included: 2023-01-30 to 2023-02-02 gives four dates, and a start after the
		// end gives an empty list.
		List<String> dates = new ArrayList<>();

		// 定义日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// 解析开始和结束日期
		Date startDate = sdf.parse(startDateStr);
		Date endDate = sdf.parse(endDateStr);

		// 设置 Calendar 对象为开始日期
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);

		// 循环直到达到结束日期
		while (calendar.getTime().before(endDate) || calendar.getTime().equals(endDate)) {
			// 将当前日期添加到列表中
			dates.add(sdf.format(calendar.getTime()));

			// 增加一天
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	/**
	 * 判断是否两个时间段存在重叠
	 * @param startTime1
	 * @param endTime1
	 * @param startTime2
	 * @param endTime2
	 * @return
	 */
	public static boolean isOverlapping(String startTime1, String endTime1, String startTime2, String endTime2) {
		// 检查日期是否存在重叠
		if (endTime1.compareTo(startTime2) <= 0) {
			// Compares strings lexicographically, which matches time order only when all four use
			// the same zero-padded layout. Periods that only touch do not overlap: an end1 equal
			// to start2 returns false.
			return false;
		}

		// 检查日期是否存在重叠
		if (startTime1.compareTo(endTime2) >= 0) {
			return false;
		}

		// 检查日期是否存在重叠
		return true;
	}

	/**
	 * 获取两个时间段重叠的分钟
	 * @param startTime1
	 * @param endTime1
	 * @param startTime2
	 * @param endTime2
	 * @return
	 */
	public static int getOverlappedMinutes(String startTime1, String endTime1, String startTime2, String endTime2) {
		// 检查时间段是否存在重叠
		if (isOverlapping(startTime1, endTime1, startTime2, endTime2)) {
			// 获取重叠部分的时间
			String start = startTime1.compareTo(startTime2) >= 0 ? startTime1 : startTime2;
			String end = endTime1.compareTo(endTime2) <= 0 ? endTime1 : endTime2;
			// The overlap runs from the later start to the earlier end: 2023-05-10 08:00 to 10:00
			// and 2023-05-10 09:30 to 11:00 give 09:30 to 10:00, 30 minutes, measured through
			// getTime.
			return getBetWeenMinutes(start, end);
		}
		return 0;
	}

	/**
	 * 获取某个时间是第几周
	 * @param dateStr
	 * @return
	 * @throws Exception
	 */
	public static int weekRank(String dateStr) throws Exception {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = formatter.parse(dateStr);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Weeks begin on Monday, while the minimal days of the first week stay at the default
		// locale's value, so week numbers near the new year depend on locale.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 转化为时分
	 * @return
	 */
	public static String converHourAndMinute(String date){
		// Expects a space between date and time: 2023-05-10 08:30:00 gives 08:30; input without a
		// space throws ArrayIndexOutOfBoundsException.
		String time = date.split(" ")[1];
		return time.split(":")[0]+":"+time.split(":")[1];
	}
}
