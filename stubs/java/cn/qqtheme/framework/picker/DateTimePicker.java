// Stand-in for AndroidPicker 1.5.x (not served by any registry): the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A dialog with year, month, day, hour and minute wheels kept inside the set ranges. Confirm
 * reports the picked parts as zero-padded strings ("2020", "03", "07", "09", "05").
 */
public class DateTimePicker {

    public static final int HOUR_24 = 3;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity mActivity;
    private int[] mDateStart = {2000, 1, 1};
    private int[] mDateEnd = {2050, 12, 31};
    private int[] mTimeStart = {0, 0};
    private int[] mTimeEnd = {23, 59};
    private int[] mSelected = {2000, 1, 1, 0, 0};
    private OnYearMonthDayTimePickListener mListener;
    private final NumberPicker[] mWheels = new NumberPicker[5];

    /**
     * The mode argument is ignored here, so the wheels always run from year to minute in 24-hour
     * form; the library builds its wheels from the modes it is given.
     */
    public DateTimePicker(Activity activity, int mode) {
        mActivity = activity;
    }

    public void setDateRangeStart(int year, int month, int day) {
        mDateStart = new int[]{year, month, day};
    }

    public void setDateRangeEnd(int year, int month, int day) {
        mDateEnd = new int[]{year, month, day};
    }

    public void setTimeRangeStart(int hour, int minute) {
        mTimeStart = new int[]{hour, minute};
    }

    public void setTimeRangeEnd(int hour, int minute) {
        mTimeEnd = new int[]{hour, minute};
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        mSelected = new int[]{year, month, day, hour, minute};
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        mListener = listener;
    }

    /**
     * Here this opens a plain AlertDialog of NumberPickers with fixed cancel and confirm buttons,
     * where the library shows its own wheel popup at the bottom of the screen.
     */
    public void show() {
        LinearLayout row = new LinearLayout(mActivity);
        row.setGravity(android.view.Gravity.CENTER);
        NumberPicker.OnValueChangeListener relimit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        for (int i = 0; i < mWheels.length; i++) {
            NumberPicker wheel = new NumberPicker(mActivity);
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return pad(value);
                }
            });
            wheel.setOnValueChangedListener(relimit);
            wheel.setMinValue(0);
            wheel.setMaxValue(9999);
            wheel.setValue(mSelected[i]);
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mWheels[i] = wheel;
        }
        updateRanges();
        new AlertDialog.Builder(mActivity)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onDateTimePicked(pad(mWheels[0].getValue()), pad(mWheels[1].getValue()),
                                    pad(mWheels[2].getValue()), pad(mWheels[3].getValue()), pad(mWheels[4].getValue()));
                        }
                    }
                })
                .show();
    }

    // Each wheel's bounds depend on the wheels before it, e.g. the last month of the end year.
    private void updateRanges() {
        int y = limit(0, mDateStart[0], mDateEnd[0]);
        boolean first = y == mDateStart[0];
        boolean last = y == mDateEnd[0];
        int m = limit(1, first ? mDateStart[1] : 1, last ? mDateEnd[1] : 12);
        first &= m == mDateStart[1];
        last &= m == mDateEnd[1];
        int days = new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        limit(2, first ? mDateStart[2] : 1, last ? Math.min(mDateEnd[2], days) : days);
        int h = limit(3, mTimeStart[0], mTimeEnd[0]);
        limit(4, h == mTimeStart[0] ? mTimeStart[1] : 0, h == mTimeEnd[0] ? mTimeEnd[1] : 59);
    }

    private int limit(int index, int min, int max) {
        NumberPicker wheel = mWheels[index];
        int value = Math.max(min, Math.min(max, wheel.getValue()));
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(value);
        return value;
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
