/*
 * Shows a system date picker seeded from a DateTimePickObj, writes the chosen day back into that
 * same object and passes it to the listener set by initDialog.
 */
package com.sylarix.common.view.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * 选择年月日
 */
public class DatePickDialog implements DatePickerDialog.OnDateSetListener {
    private Context mContext;
    private final String TAG = DatePickDialog.class.getSimpleName();

    private DateTimePickListener mPickListener;
    private DateTimePickObj mDateTime;
    private boolean mBStarte = false;
    private boolean mHasSetted = false;

    public DatePickDialog(Context context) {
        mContext = context;
    }

    public void initDialog(DateTimePickListener listener) {
        mPickListener = listener;
    }

    /**
     * 显示选择的dialog
     * @param obj
     * @param beforeEight 是否是18岁之前
     */
    public void showDlg(DateTimePickObj obj, boolean beforeEight) {
        mDateTime = obj;
        mBStarte = beforeEight;
        // With beforeEight the picker opens 18 years earlier, so a stored year N opens at N - 18,
        // while the stored year itself changes only when a date is chosen.
        int year = beforeEight ? mDateTime.mYear - 18 : mDateTime.mYear;
        // DatePickerDialog months are 0-based while the object keeps 1-based months, so 3 becomes
        // 2 here and onDateSet adds the 1 back.
        int month = mDateTime.mMonth - 1;
        int day = mDateTime.mDay;
        DatePickerDialog dlg = new DatePickerDialog(mContext, this, year, month, day);
        // Reset on each show so onDateSet applies at most one pick per dialog.
        mHasSetted = false;
        dlg.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (!mHasSetted) {
            mHasSetted = true;
            mDateTime.mYear = year;
            mDateTime.mMonth = monthOfYear + 1;
            mDateTime.mDay = dayOfMonth;
            if (mPickListener != null &&
                    mDateTime != null) {
                mPickListener.pickDateTime(0, mBStarte, mDateTime);
            }
        }

    }
}
