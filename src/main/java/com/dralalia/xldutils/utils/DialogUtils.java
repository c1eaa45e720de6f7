/*
 * Builds and immediately shows modal dialogs: plain AlertDialog notices, a date picker, and
 * several dialogs inflated from layouts. The short createNoticeDialog overloads only fill in
 * defaults and pass everything to the eight-argument version, which adds each button only when its
 * label is non-empty. The layout-based dialogs all follow one sequence: inflate the layout, find
 * the buttons by id, create the dialog, and wire each button to dismiss the dialog and then call
 * the listener. They then show the dialog and resize its window with setDialogWindow. Nothing is
 * kept between calls, so each call builds a new dialog.
 */
package com.dralalia.xldutils.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.myinterface.GoToNormalTwoListener;
import com.dralalia.xldutils.widget.XDatePickerDialog;

import java.util.Calendar;

/**
 * AlertDialog 使用帮助类
 */

public class DialogUtils {


    /**
     * 通知提示框
     */
    public static void createNoticeDialog(Context context, String message) {
        // Uses "Prompt" as the title; the remaining defaults come from the three-argument
        // overload.
        createNoticeDialog(context, "Prompt", message);

    }
    public static void createNoticeDialog(Context context, String title, String message) {
        // The dialog is cancelable and has a single "Sure" button with no listener, so a tap just
        // closes it.
        createNoticeDialog(context, title, message, true, "Sure", null, null, null);

    }

    public static void createNoticeDialog(Context context, String title, String message, String positiveButton) {
        createNoticeDialog(context, title, message, true, positiveButton, null, null, null);

    }

    public static void createNoticeDialog(Context context, String title, String message,
                                          String positiveButton, String negativeButton) {
        // Neither button gets a listener, so either tap only dismisses the dialog.
        createNoticeDialog(context, title, message, true, positiveButton, negativeButton, null, null);
    }


    public static void createNoticeDialog(Context context, String title, String message, String positiveButton, DialogInterface.OnClickListener positiveButtonListener) {
        // Adds a "Cancel" button with no listener next to the given positive button, so only the
        // positive tap runs caller code.
        createNoticeDialog(context, title, message, true, positiveButton, "Cancel", positiveButtonListener, null);

    }


    /**
     * 通知提示框
     *
     * @param context
     * @param title                  标题
     * @param message                内容
     * @param isCancel               是否可取消
     * @param positiveButton         确定显示的文字
     * @param negetiveButton         取消显示的文字
     * @param positiveButtonListener 确定点击监听
     * @param negetiveButtonListener 取消点击监听
     */
    public static void createNoticeDialog(Context context, String title, String message, boolean isCancel,
                                          String positiveButton, String negetiveButton,
                                          DialogInterface.OnClickListener positiveButtonListener,
                                          DialogInterface.OnClickListener negetiveButtonListener
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(isCancel);
        // A null or empty label leaves that button out, and its listener is then ignored. For
        // example, passing null for negetiveButton gives a single-button dialog.
        if (!TextUtils.isEmpty(positiveButton))
            builder.setPositiveButton(positiveButton, positiveButtonListener);
        if (!TextUtils.isEmpty(negetiveButton))
            builder.setNegativeButton(negetiveButton, negetiveButtonListener);
        AlertDialog dialog = builder.create();
        // The dialog is shown right away and not returned, so callers can react only through the
        // listeners.
        dialog.show();
    }

    public static void createTimeDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        // -1 is the marker for "no bound", so neither limit is set.
        createTimeDialog(context, -1, -1, listener);
    }

    public static void createTimeDialog(Context context, long minDate, long maxDate, DatePickerDialog.OnDateSetListener listener) {
        // The picker opens on today's date. Calendar months are zero-based (January is 0), which
        // is the form the OnDateSetListener works with.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        int mMonth = c.get(Calendar.MONTH);// 获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

        XDatePickerDialog startTime = new XDatePickerDialog(context, R.style.DatePickDialog, listener, mYear, mMonth, mDay);
        // Bounds are epoch milliseconds. Any value above -1 is applied, so passing 0 still sets a
        // bound.
        if (minDate > -1)
            startTime.setMinDate(minDate);
        if (maxDate > -1)
            startTime.setMaxDate(maxDate);
        // Touches outside the picker do not close it.
        startTime.setCanceledOnTouchOutside(false);
        startTime.show();

    }


    public static void createNoAutherDialog(Context ct, GoToNormalListener goTo) {
        // Single-button dialog that is not cancelable, so the back key cannot close it. tv_goto is
        // the only way out, and it calls goTo.sure().
        final AlertDialog.Builder dialog = new AlertDialog.Builder(ct);
        final View view  = View.inflate(ct, R.layout.base_notice_dialog, null);
        dialog.setView(view);
        dialog.setCancelable(false);
        final AlertDialog dialog_show = dialog.create();
        TextView tv_goto = (TextView) view.findViewById(R.id.tv_goto);
        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback lets the listener open another dialog or leave
                // the screen without this one still showing.
                dialog_show.dismiss();
                goTo.sure();
            }
        });
        dialog_show.show();
        // Resized only after show(), so the width applies to the window as it is displayed.
        setDialogWindow(ct, dialog_show, 0.7f);

    }

    /**
     * Unlike the AlertDialog overloads above, this overload uses a custom layout. The title text
     * goes into tv_message and the confirm text labels tv_goto.
     */
    public static void createNoticeDialog(Context ct, String title , String confirm, GoToNormalListener goTo) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(ct);
        final View view=View.inflate(ct, R.layout.base_mynotice_dialog, null);
        TextView confirm_tv = (TextView) view.findViewById(R.id.tv_goto);
        TextView title_tv = (TextView) view.findViewById(R.id.tv_message);
        // Concatenating with "" turns a null argument into the text "null" instead of throwing.
        title_tv.setText("" + title);
        confirm_tv.setText("" + confirm);
        dialog.setView(view);
        dialog.setCancelable(false);
        final AlertDialog dialog_show = dialog.create();

        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_show.dismiss();
                goTo.sure();

            }
        });
        dialog_show.show();
        setDialogWindow(ct, dialog_show, 0.7f);

    }

    /**
     * Two-button version: tv_goto calls goTo.sure() and tv_canle calls goTo.cancle(), each after
     * dismissing. The dialog cannot be closed any other way.
     */
    public static void createAlterDataDialog(Context ct, String sure, String cancle,String message, GoToNormalListener goTo) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(ct);
        final View view=View.inflate(ct, R.layout.base_alterdata_dialog, null);
        dialog.setView(view);
        dialog.setCancelable(false);
        final AlertDialog dialog_show = dialog.create();
        TextView tv_goto = (TextView) view.findViewById(R.id.tv_goto);
        TextView tv_canle = (TextView) view.findViewById(R.id.tv_canle);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_goto.setText(""+sure);
        tv_canle.setText(""+cancle);
        tv_message.setText(""+message);
        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_show.dismiss();
                goTo.sure();

            }
        });
        tv_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_show.dismiss();
                goTo.cancle();
            }
        });
        dialog_show.show();
        setDialogWindow(ct, dialog_show, 0.7f);

    }


    /**
     * Same two-button flow as createAlterDataDialog, but all of its text comes from the layout
     * itself.
     */
    public static void createSolemnlyAffirmingDialog(Context ct, GoToNormalListener goTo) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(ct);
        final View view = View.inflate(ct, R.layout.base_solemnlyaffirming_dialog, null);
        dialog.setView(view);
        dialog.setCancelable(false);
        final AlertDialog dialog_show = dialog.create();
        TextView tv_goto = (TextView) view.findViewById(R.id.tv_goto);
        TextView tv_canle = (TextView) view.findViewById(R.id.tv_canle);
        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_show.dismiss();
                goTo.sure();

            }
        });
        tv_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_show.dismiss();
                goTo.cancle();

            }
        });
        dialog_show.show();
        setDialogWindow(ct, dialog_show, 0.7f);

    }


    /**
     * Like the two-button dialogs above, with the caller's message placed in tv_message. setText
     * receives the message as-is, without the "" prefix used elsewhere.
     */
    public static void createCallDialog(Context ct,String message, GoToNormalListener goTo) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(ct);
        final View view = View.inflate(ct, R.layout.base_call_dialog, null);
        TextView tv_message= ((TextView) view.findViewById(R.id.tv_message));
        tv_message.setText(message);
        dialog.setView(view);
        dialog.setCancelable(false);
        final AlertDialog dialog_show = dialog.create();
        TextView tv_goto = (TextView) view.findViewById(R.id.tv_goto);
        TextView tv_canle = (TextView) view.findViewById(R.id.tv_canle);
        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_show.dismiss();
                goTo.sure();

            }
        });
        tv_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_show.dismiss();
                goTo.cancle();

            }
        });
        dialog_show.show();
        setDialogWindow(ct, dialog_show, 0.7f);

    }

    /**
     * The only cancelable custom dialog here. The back key closes it without calling either
     * listener method, and both listener methods receive the typed text.
     */
    public static void createApplyShopDialog(final Context ct, GoToNormalTwoListener goTo) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(ct);
        final View view = View.inflate(ct, R.layout.base_applyshop_dialog, null);
        dialog.setView(view);
        dialog.setCancelable(true);
        final AlertDialog dialog_show = dialog.create();
        TextView tv_goto = (TextView) view.findViewById(R.id.tv_goto);
        TextView tv_canle = (TextView) view.findViewById(R.id.tv_canle);
        final EditText tv_message = (EditText) view.findViewById(R.id.tv_message);
        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is read at tap time, so it reflects whatever the user has typed so far.
                String message = tv_message.getText().toString();

                // Empty input keeps the dialog open and shows a message instead of calling sure().
                // As a result, sure() is reached only with non-empty text.
                if (TextUtils.isEmpty(message)){
                    Toast.create(ct).show("邀请码不能为空！");
                } else {
                    dialog_show.dismiss();
                    goTo.sure(message);
                }

            }
        });
        tv_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_show.dismiss();
                // Cancel passes on the current text even when it is empty.
                goTo.cancle(tv_message.getText().toString());

            }
        });
        dialog_show.show();
        setDialogWindow(ct, dialog_show, 0.7f);

    }


    /**
     * 宽度比率
     */
    private static void setDialogWindow(Context context, AlertDialog alertDialog,
                                        float widthRatio) {
        // Sizes the dialog to widthRatio of the value from DensityUtil.getDeviceWidth, with
        // wrapped height and centered. For example, 1080 × 0.7 gives a width of 756, truncated by
        // the int cast.
        Window window = alertDialog.getWindow();
        // getWindow() can return null, in which case the dialog keeps its default size.
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (DensityUtil.getDeviceWidth(context) * widthRatio);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

}
