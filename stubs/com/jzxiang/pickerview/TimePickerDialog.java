// Stand-in for the picker library's TimePickerDialog: a dialog with the platform date or time picker.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener mCallBack;
    private String mCancelString = "Cancel";
    private String mSureString = "OK";
    private String mTitleString = "";
    private int mThemeColor;
    private Type mType = Type.YEAR_MONTH_DAY;
    private long mMinMillseconds;
    private long mMaxMillseconds;
    private long mCurrentMillseconds = System.currentTimeMillis();
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mCurrentMillseconds);
        View content;
        // Only HOURS_MINS gets a platform time picker here, and every other type gets the platform
        // date picker. The library's own dialog shows scrolling wheels for the fields that its
        // type names.
        if (mType == Type.HOURS_MINS) {
            mTimePicker = new TimePicker(getActivity());
            mTimePicker.setIs24HourView(true);
            mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            content = mTimePicker;
        } else {
            mDatePicker = new DatePicker(getActivity());
            if (mMinMillseconds > 0) {
                mDatePicker.setMinDate(mMinMillseconds);
            }
            if (mMaxMillseconds > 0) {
                mDatePicker.setMaxDate(mMaxMillseconds);
            }
            mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            content = mDatePicker;
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitleString)
                .setView(content)
                .setNegativeButton(mCancelString, null)
                .setPositiveButton(mSureString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallBack != null) {
                            mCallBack.onDateSet(TimePickerDialog.this, getCurrentMillSeconds());
                        }
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mThemeColor != 0) {
            ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mThemeColor);
        }
    }

    /** The picked time; fields the picker does not show keep the starting value, seconds are 0. */
    public long getCurrentMillSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mCurrentMillseconds);
        if (mTimePicker != null) {
            calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
        } else if (mDatePicker != null) {
            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static class Builder {

        private final TimePickerDialog mDialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener callBack) {
            mDialog.mCallBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            mDialog.mCancelString = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            mDialog.mSureString = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mDialog.mTitleString = title;
            return this;
        }

        public Builder setThemeColor(int color) {
            mDialog.mThemeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            mDialog.mType = type;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mDialog.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mDialog.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mDialog.mCurrentMillseconds = millseconds;
            return this;
        }

        // The wheel look below has no counterpart in the platform pickers.
        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            return mDialog;
        }
    }
}
