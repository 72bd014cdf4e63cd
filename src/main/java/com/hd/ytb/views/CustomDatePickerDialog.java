package com.hd.ytb.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.hd.ytb.R;

import java.util.Calendar;

/**
 * Date dialog with year/month/day spinners and 取消/确定. Months are 1 to 12 in and out. Both
 * buttons close the dialog and then tell the listener.
 */
public class CustomDatePickerDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogButtonClickListener {
        void positiveClick(int year, int month, int day);

        void negativeClick();
    }

    private final DatePicker datePicker;
    private OnDialogButtonClickListener onDialogButtonClickListener;

    public CustomDatePickerDialog(Context context) {
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_custom_date_picker);
        datePicker = (DatePicker) findViewById(R.id.date_picker_custom);
        findViewById(R.id.txt_date_picker_cancel).setOnClickListener(this);
        findViewById(R.id.txt_date_picker_sure).setOnClickListener(this);
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
        this.onDialogButtonClickListener = onDialogButtonClickListener;
    }

    /** Shows the given date, moved into the allowed range if it lies outside. */
    public void setDefaultDate(int year, int month, int day) {
        datePicker.updateDate(year, month - 1, day);
    }

    /**
     * Allows dates from startDay.startMonth.startYear to endDay.endMonth.endYear (day, month, year
     * order). A range whose start is after its end is ignored.
     */
    public void setDateRange(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear) {
        long min = millisOf(startYear, startMonth, startDay, false);
        long max = millisOf(endYear, endMonth, endDay, true);
        if (min > max) {
            return;
        }
        // The picker refuses a minimum after its current maximum (and the reverse), so the bound
        // that moves away from the other one is set first.
        if (min > datePicker.getMaxDate()) {
            datePicker.setMaxDate(max);
            datePicker.setMinDate(min);
        } else {
            datePicker.setMinDate(min);
            datePicker.setMaxDate(max);
        }
    }

    /** Allows dates from the given day (day, month, year order) up to today. */
    public void setDefaultDateRange(int startDay, int startMonth, int startYear) {
        Calendar today = Calendar.getInstance();
        setDateRange(startDay, startMonth, startYear, today.get(Calendar.DAY_OF_MONTH),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
    }

    private static long millisOf(int year, int month, int day, boolean endOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        if (endOfDay) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MILLISECOND, -1);
        }
        return calendar.getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onDialogButtonClickListener == null) {
            return;
        }
        if (v.getId() == R.id.txt_date_picker_sure) {
            datePicker.clearFocus();
            onDialogButtonClickListener.positiveClick(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        } else {
            onDialogButtonClickListener.negativeClick();
        }
    }
}
