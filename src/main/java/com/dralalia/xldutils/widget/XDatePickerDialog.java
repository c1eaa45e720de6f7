/*
 * Wraps the platform date dialog so callers can bound which dates can be picked. Both setters pass
 * milliseconds straight to the dialog's own DatePicker.
 */
package com.dralalia.xldutils.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 可限制可选日期范围的日期选择框
 */
public class XDatePickerDialog extends DatePickerDialog {

    public XDatePickerDialog(Context context, int themeResId, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
    }

    /**
     * @param minDate 最早可选日期（毫秒）
     */
    public void setMinDate(long minDate) {
        getDatePicker().setMinDate(minDate);
    }

    /**
     * @param maxDate 最晚可选日期（毫秒）
     */
    public void setMaxDate(long maxDate) {
        getDatePicker().setMaxDate(maxDate);
    }
}
