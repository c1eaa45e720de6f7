// Stand-in for the codbking date picker's DatePickDialog (com.codbking.widget), which no registry
// serves. A dialog with the platform DatePicker, the picked date shown as its message in the
// format given, and 确定 handing the date (the start of the picked day) to OnSureLisener.
package com.codbking.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends AlertDialog {
    private final DatePicker picker;
    private SimpleDateFormat messageFormat;
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;

    public DatePickDialog(Context context) {
        super(context);
        picker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        Calendar now = Calendar.getInstance();
        picker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        showMessage();
                        if (onChangeLisener != null) {
                            onChangeLisener.onChanged(getDate());
                        }
                    }
                });
        setView(picker);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onSureLisener != null) {
                    onSureLisener.onSure(getDate());
                }
            }
        });
    }

    /** Years offered: this many before and after the current year. */
    public void setYearLimt(int yearLimit) {
        Calendar min = Calendar.getInstance();
        min.set(min.get(Calendar.YEAR) - yearLimit, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(max.get(Calendar.YEAR) + yearLimit, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMinDate(min.getTimeInMillis());
        picker.setMaxDate(max.getTimeInMillis());
    }

    /** TYPE_YMD, the only type: the platform DatePicker asks for year, month and day. */
    public void setType(DateType type) {
    }

    public void setMessageFormat(String format) {
        messageFormat = new SimpleDateFormat(format);
        showMessage();
    }

    public void setOnChangeLisener(OnChangeLisener lisener) {
        onChangeLisener = lisener;
    }

    public void setOnSureLisener(OnSureLisener lisener) {
        onSureLisener = lisener;
    }

    private void showMessage() {
        if (messageFormat != null) {
            setMessage(messageFormat.format(getDate()));
        }
    }

    private Date getDate() {
        return new java.util.GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()).getTime();
    }
}
