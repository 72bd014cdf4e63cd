package com.hd.ytb.utils;

import com.hd.ytb.app.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Server times are read as "yyyy-MM-dd HH:mm:ss" (a 'T' in place of the space and a
 * fraction or zone after the seconds are also accepted, as is a bare "yyyy-MM-dd"). Request times
 * are written as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {
    public static final String FORMAT_REQUEST = "yyyy-MM-dd HH:mm:ss";

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The server time as a Date, or null for an empty or unreadable text.
     */
    private static Date parseServerTime(String time) {
        if (MyStringUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim().replace('T', ' ').replace('/', '-');
        try {
            if (text.length() >= 19) {
                return new SimpleDateFormat(FORMAT_REQUEST, Locale.getDefault()).parse(text.substring(0, 19));
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String formatServerTime(String time, String pattern) {
        Date date = parseServerTime(time);
        return date == null ? "" : format(date, pattern);
    }

    private static Calendar startOfDay(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayStart(new Date()));
        calendar.add(Calendar.DATE, dayOffset);
        return calendar;
    }

    private static boolean sameDay(Date date, Calendar day) {
        return dayStart(date) == day.getTimeInMillis();
    }

    /**
     * The current time in the given pattern; an empty pattern gives "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateByFormat(String pattern) {
        return format(new Date(), MyStringUtils.isEmpty(pattern) ? FORMAT_REQUEST : pattern);
    }

    /**
     * Parses with exactly the given pattern; null when the text does not match.
     */
    public static Date getDateFromFormat(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Re-formats a text from pattern a to pattern b, e.g. "2016年09月01日" to "2016-09-01 12:00:00"
     * with b "yyyy-MM-dd hh:mm:ss"; "" when the text does not match a.
     */
    public static String getFormatStringFromAFormat2BFormat(String time, String a, String b) {
        Date date = getDateFromFormat(time, a);
        return date == null ? "" : format(date, b);
    }

    /**
     * A server time in the given pattern, e.g. "yyyy年MM月dd日".
     */
    public static String getRequestDateByFormat(String time, String pattern) {
        return formatServerTime(time, pattern);
    }

    /**
     * The day of a server time: "yyyy-MM-dd".
     */
    public static String getDateWithDay(String time) {
        return formatServerTime(time, "yyyy-MM-dd");
    }

    /**
     * List time of a partner record: "HH:mm" today, "昨天" yesterday, "MM-dd" this year, else
     * "yyyy-MM-dd".
     */
    public static String getTimeForPartner(String time) {
        Date date = parseServerTime(time);
        if (date == null) {
            return "";
        }
        if (sameDay(date, startOfDay(0))) {
            return format(date, "HH:mm");
        }
        if (sameDay(date, startOfDay(-1))) {
            return "昨天";
        }
        boolean thisYear = format(date, "yyyy").equals(getDateByFormat("yyyy"));
        return format(date, thisYear ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * Time of a message in a conversation: "HH:mm" today, "昨天 HH:mm" yesterday, else
     * "yyyy-MM-dd HH:mm".
     */
    public static String getTimeForPartnerDetail(String time) {
        Date date = parseServerTime(time);
        if (date == null) {
            return "";
        }
        if (sameDay(date, startOfDay(0))) {
            return format(date, "HH:mm");
        }
        if (sameDay(date, startOfDay(-1))) {
            return "昨天 " + format(date, "HH:mm");
        }
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * The range for a time choice as {from, to}: 0 today, 1 yesterday, 2 the day before yesterday,
     * 3 the last 7 days, 4 the last month, 5 the last year (each range ends with today).
     */
    public static String[] selectTimeString(int type) {
        Calendar from;
        Calendar to = startOfDay(0);
        switch (type) {
            case 1:
                from = startOfDay(-1);
                to = startOfDay(-1);
                break;
            case 2:
                from = startOfDay(-2);
                to = startOfDay(-2);
                break;
            case 3:
                from = startOfDay(-6);
                break;
            case 4:
                from = startOfDay(0);
                from.add(Calendar.MONTH, -1);
                from.add(Calendar.DATE, 1);
                break;
            case 5:
                from = startOfDay(0);
                from.add(Calendar.YEAR, -1);
                from.add(Calendar.DATE, 1);
                break;
            default:
                from = startOfDay(0);
                break;
        }
        to.add(Calendar.DATE, 1);
        to.add(Calendar.SECOND, -1);
        return new String[]{format(from.getTime(), FORMAT_REQUEST), format(to.getTime(), FORMAT_REQUEST)};
    }

    /**
     * A week label: "本周" for the week holding today, "上周" for the one before, else
     * "MM.dd-MM.dd".
     */
    public static String getFormatMM(String startDate, String endDate) {
        Date start = parseServerTime(startDate);
        Date end = parseServerTime(endDate);
        if (start == null) {
            return "";
        }
        Date last = end == null ? start : end;
        long from = dayStart(start);
        long to = dayStart(last);
        long today = startOfDay(0).getTimeInMillis();
        long lastWeek = startOfDay(-7).getTimeInMillis();
        if (today >= from && today <= to) {
            return Constants.THIS_WEEK;
        }
        if (lastWeek >= from && lastWeek <= to) {
            return Constants.LAST_WEEK;
        }
        return format(start, "MM.dd") + "-" + format(last, "MM.dd");
    }

    private static long dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * "MM.dd" of a server date.
     */
    public static String getFormatMMPointDD(String time) {
        return formatServerTime(time, "MM.dd");
    }

    /**
     * "MM.dd" of a "yyyy-MM-dd..." date.
     */
    public static String getFormatMMPointDD_YMD(String time) {
        return formatServerTime(time, "MM.dd");
    }

    /**
     * The month of a "yyyy-MM-dd..." date, e.g. "9月".
     */
    public static String getFormatMonth_YMD(String time) {
        return formatServerTime(time, "M") + Constants.MONTH;
    }

    /**
     * "yyyy-MM-dd" of a server date.
     */
    public static String getStringYMDWithLine(String time) {
        return formatServerTime(time, "yyyy-MM-dd");
    }

    /**
     * "yyyy.MM.dd" of a server date.
     */
    public static String getYMDSpiltPoint(String time) {
        return formatServerTime(time, "yyyy.MM.dd");
    }

    /**
     * "yyyy.MM.dd" of a picked date; month counts from 1.
     */
    public static String getYMDSpiltPoint(int year, int month, int day) {
        return String.format(Locale.getDefault(), "%04d.%02d.%02d", year, month, day);
    }

    /**
     * "yyyy-MM-dd" of a picked date; month counts from 1.
     */
    public static String getYMDSpiltLine(int year, int month, int day) {
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day);
    }

    /**
     * A picked date as a request time: its first second for a start, its last for an end.
     */
    public static String getRequestParamsDate(int year, int month, int day, boolean isStart) {
        return getYMDSpiltLine(year, month, day) + (isStart ? " 00:00:00" : " 23:59:59");
    }

    /**
     * "yyyy-MM-dd HH:mm" of a time in seconds since 1970.
     */
    public static String getFormatedDateYMDHM(long seconds) {
        return format(new Date(seconds * 1000), "yyyy-MM-dd HH:mm");
    }
}
