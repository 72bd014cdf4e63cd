/*
 * Shows a day-precision date picker for either the start or the end of a date range, and keeps
 * each confirmed choice in static fields. Because of this, the start picked in one call limits the
 * end offered in the next, and the other way round. Both show methods set bounds and a default
 * date the same way. They differ only in the upper limit, which is today in one and yesterday in
 * the other. A zero in any stored field means nothing is chosen; the choices persist across all
 * callers until clearSelectDate resets them.
 */
package com.hd.ytb.dialog;

import android.app.Activity;

import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.CustomDatePickerDialog;

import java.util.Calendar;

/**
 * 用于显示精确到日期的时间选择器工具类
 */
public class ShowDatePickerDialogUtils {
	/**
	 * Start and end are kept as separate year, month and day ints, with the month counted 1 to 12;
	 * only the confirm callbacks and clearSelectDate write them.
	 */
	private static int startYear;
	private static int startMonth;
	private static int startDay;

	private static int endYear;
	private static int endMonth;
	private static int endDay;
	/**
	 * 最小日期
	 */
	private static int min_startYear = 1800;
	private static int min_startMonth = 1;
	private static int min_startDay = 1;

	public static void showSelectDateDialog(Activity mContext, boolean isStart, final CustomDatePickerDialog.OnDialogButtonClickListener listener) {
		final CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog(mContext);
		Calendar todayCalendar = Calendar.getInstance();
		int today_year = todayCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12 month used by the stored
		// fields.
		int today_month = todayCalendar.get(Calendar.MONTH) + 1;
		int today_day = todayCalendar.get(Calendar.DAY_OF_MONTH);
		// Today is only the fallback default; it is replaced below when the side being edited
		// already has a stored date.
		customDatePickerDialog.setDefaultDate(today_year, today_month, today_day);

		//对日期上下限做处理(日期选择上限为今天)
		if (isStart) {
			// When picking a start with an end already chosen, that end becomes the upper bound.
			// setDateRange takes day, month and year here, in the reverse order of setDefaultDate.
			if (endYear != 0 && endMonth != 0 && endDay != 0) {
				customDatePickerDialog.setDateRange(min_startDay, min_startMonth,
						min_startYear, endDay, endMonth, endYear);
			} else {
				customDatePickerDialog.setDateRange(min_startDay, min_startMonth,
						min_startYear, today_day, today_month, today_year);
			}
			if (startDay != 0 && startMonth != 0 && startYear != 0) {
				customDatePickerDialog.setDefaultDate(startYear, startMonth, startDay);
			}
		} else {
			// For the end, a chosen start becomes the lower bound, while the upper bound stays
			// today either way.
			if (startDay != 0 && startMonth != 0 && startYear != 0) {
				customDatePickerDialog.setDateRange(startDay, startMonth, startYear, today_day, today_month, today_year);
			} else {
				customDatePickerDialog.setDateRange(min_startDay, min_startMonth,
						min_startYear, today_day, today_month, today_year);
			}
			if (endYear != 0 && endMonth != 0 && endDay != 0) {
				customDatePickerDialog.setDefaultDate(endYear, endMonth, endDay);
			}
		}
		customDatePickerDialog.setOnDialogButtonClickListener(new CustomDatePickerDialog.OnDialogButtonClickListener() {

			@Override
			public void positiveClick(int year, int month, int day) {
				// Only a confirm stores the picked date, into the side named by isStart, before
				// forwarding it; a cancel leaves the stored values as they were.
				if (isStart) {
					startYear = year;
					startMonth = month;
					startDay = day;
				} else {
					endYear = year;
					endMonth = month;
					endDay = day;
				}
				if (listener != null) {
					listener.positiveClick(year, month, day);
				}
			}

			@Override
			public void negativeClick() {
				if (listener != null) {
					listener.negativeClick();
				}
			}
		});
		customDatePickerDialog.show();
	}

	public static void showSelectDateDialog2Yesterday(Activity mContext, boolean isStart, final CustomDatePickerDialog.OnDialogButtonClickListener listener) {
		final CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog(mContext);
		Calendar todayCalendar = Calendar.getInstance();
		int today_year = todayCalendar.get(Calendar.YEAR);
		int today_month = todayCalendar.get(Calendar.MONTH) + 1;
		int today_day = todayCalendar.get(Calendar.DAY_OF_MONTH);

		Calendar yesCalendar = Calendar.getInstance();
		// 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int. Calendar rolls the month and
		// year, so on the first of a month yes_day becomes the last day of the previous month.
		yesCalendar.setTimeInMillis(todayCalendar.getTimeInMillis() - 24 * 3600 * 1000);

		int yes_year = yesCalendar.get(Calendar.YEAR);
		int yes_month = yesCalendar.get(Calendar.MONTH) + 1;
		int yes_day = yesCalendar.get(Calendar.DAY_OF_MONTH);
		Lg.e("test date:" + yes_year + ":" + yes_month + ":" + yes_day);
		customDatePickerDialog.setDefaultDate(yes_year, yes_month, yes_day);

		//对日期上下限做处理(日期选择上限为昨天)
		if (isStart) {
			if (endYear != 0 && endMonth != 0 && endDay != 0) {
				customDatePickerDialog.setDateRange(min_startDay, min_startMonth,
						min_startYear, endDay, endMonth, endYear);
			} else {
				customDatePickerDialog.setDateRange(min_startDay, min_startMonth,
						min_startYear, yes_day, yes_month, yes_year);
			}
			if (startDay != 0 && startMonth != 0 && startYear != 0) {
				customDatePickerDialog.setDefaultDate(startYear, startMonth, startDay);
			}
		} else {
			if (startDay != 0 && startMonth != 0 && startYear != 0) {
				customDatePickerDialog.setDateRange(startDay, startMonth, startYear, yes_day, yes_month, yes_year);
			} else {
				customDatePickerDialog.setDateRange(min_startDay, min_startMonth,
						min_startYear, yes_day, yes_month, yes_year);
			}
			if (endYear != 0 && endMonth != 0 && endDay != 0) {
				customDatePickerDialog.setDefaultDate(endYear, endMonth, endDay);
			}
		}
		customDatePickerDialog.setOnDialogButtonClickListener(new CustomDatePickerDialog.OnDialogButtonClickListener() {

			@Override
			public void positiveClick(int year, int month, int day) {
				if (isStart) {
					startYear = year;
					startMonth = month;
					startDay = day;
				} else {
					endYear = year;
					endMonth = month;
					endDay = day;
				}
				if (listener != null) {
					listener.positiveClick(year, month, day);
				}
			}

			@Override
			public void negativeClick() {
				if (listener != null) {
					listener.negativeClick();
				}
			}
		});
		customDatePickerDialog.show();
	}

	/**
	 * 清除已选择的日期
	 */
	public static void clearSelectDate() {
		// Zero is the unset marker that both show methods check, so the next dialogs fall back to
		// the minimum date and today or yesterday.
		startYear = 0;
		startMonth = 0;
		startDay = 0;
		endYear = 0;
		endMonth = 0;
		endDay = 0;
	}

	/**
	 * The values are stored as given, with no check, and become the lower bound of every later
	 * dialog; the default is year 1800, month 1, day 1.
	 */
	public static void setMinDate(int minYear, int minMonth, int minDay) {
		min_startYear = minYear;
		min_startMonth = minMonth;
		min_startDay = minDay;
	}
}
