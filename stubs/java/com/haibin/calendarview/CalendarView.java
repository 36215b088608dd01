// Stand-in for haibin CalendarView 3.5+ (not served by any registry): the members this app calls.
package com.haibin.calendarview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * A month grid of day cells. A tap selects the range start, a later tap inside the allowed
 * length ends it; a horizontal swipe shows the previous or next month.
 */
public class CalendarView extends View {

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mCurYear;
    private final int mCurMonth;
    private final int mCurDay;
    private int mYear;
    private int mMonth;
    private long mMinDay = Long.MIN_VALUE;
    private long mMaxDay = Long.MAX_VALUE;
    private int mMinSelect = 1;
    private int mMaxSelect = Integer.MAX_VALUE;
    private Calendar mStart;
    private Calendar mEnd;
    private float mDownX;
    private OnCalendarRangeSelectListener mRangeListener;
    private OnYearChangeListener mYearListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // This is a single View that draws one month grid, with no week bar, month ViewPager or
        // year view. Haibin's CalendarView is a FrameLayout that holds those parts.
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurYear = mYear = now.get(java.util.Calendar.YEAR);
        mCurMonth = mMonth = now.get(java.util.Calendar.MONTH) + 1;
        mCurDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getCurDay() {
        return mCurDay;
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMinDay = epochDay(minYear, minMonth, minDay);
        mMaxDay = epochDay(maxYear, maxMonth, maxDay);
    }

    public void setSelectRange(int minRange, int maxRange) {
        mMinSelect = minRange;
        mMaxSelect = maxRange;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        mRangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    /** The selected days from start to end, or an empty list while the range is not closed. */
    public List<Calendar> getSelectCalendarRange() {
        List<Calendar> list = new ArrayList<>();
        if (mStart != null && mEnd != null) {
            GregorianCalendar day = new GregorianCalendar(mStart.getYear(), mStart.getMonth() - 1, mStart.getDay());
            for (long i = epochDay(mStart); i <= epochDay(mEnd); i++) {
                list.add(new Calendar(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                        day.get(java.util.Calendar.DAY_OF_MONTH)));
                day.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        }
        return list;
    }

    /** Lets the user pick a year; the grid then shows the same month of that year. */
    public void showYearSelectLayout(int year) {
        // Years are picked from an AlertDialog list here, whereas haibin's showYearSelectLayout
        // opens its own year grid inside the view.
        int first = mMinDay == Long.MIN_VALUE ? year - 10 : fromEpoch(mMinDay).getYear();
        int last = mMaxDay == Long.MAX_VALUE ? year + 10 : fromEpoch(mMaxDay).getYear();
        final String[] years = new String[last - first + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(first + i);
        }
        new AlertDialog.Builder(getContext()).setItems(years, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int y = Integer.parseInt(years[which]);
                if (mYearListener != null) {
                    mYearListener.onYearChange(y);
                }
                showMonth(y, mMonth);
            }
        }).show();
    }

    private void showMonth(int year, int month) {
        // keep the shown month inside the range
        long first = epochDay(year, month, 1);
        long last = epochDay(year, month, daysIn(year, month));
        if (last < mMinDay || first > mMaxDay) {
            Calendar bound = fromEpoch(last < mMinDay ? mMinDay : mMaxDay);
            year = bound.getYear();
            month = bound.getMonth();
        }
        mYear = year;
        mMonth = month;
        invalidate();
        if (mMonthListener != null) {
            mMonthListener.onMonthChange(year, month);
        }
    }

    private void select(Calendar day) {
        long key = epochDay(day);
        if (key < mMinDay || key > mMaxDay) {
            if (mRangeListener != null) {
                mRangeListener.onCalendarSelectOutOfRange(day);
            }
            return;
        }
        if (mStart == null || mEnd != null || key < epochDay(mStart)) {
            mStart = day;
            mEnd = null;
            if (mRangeListener != null) {
                mRangeListener.onCalendarRangeSelect(day, false);
            }
        } else {
            long count = key - epochDay(mStart) + 1;
            if (count < mMinSelect || count > mMaxSelect) {
                if (mRangeListener != null) {
                    mRangeListener.onSelectOutOfRange(day, count < mMinSelect);
                }
                return;
            }
            mEnd = day;
            if (mRangeListener != null) {
                mRangeListener.onCalendarRangeSelect(day, true);
            }
        }
        invalidate();
    }

    // Column of the 1st: 0 = Sunday.
    private int offset() {
        // Weeks always start on Sunday here, while haibin lets an attribute choose the first day
        // of the week.
        return new GregorianCalendar(mYear, mMonth - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height follows width: seven columns by six rows makes each cell square. Haibin instead
        // takes the row height from an XML attribute.
        setMeasuredDimension(width, resolveSize(width * 6 / 7, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 6f;
        for (int d = 1; d <= daysIn(mYear, mMonth); d++) {
            int cell = offset() + d - 1;
            float cx = (cell % 7 + 0.5f) * cellW;
            float cy = (cell / 7 + 0.5f) * cellH;
            long key = epochDay(mYear, mMonth, d);
            boolean selected = mStart != null && key >= epochDay(mStart)
                    && key <= epochDay(mEnd != null ? mEnd : mStart);
            if (selected) {
                // The colours are fixed here, whereas haibin reads the selected and other day
                // colours from XML attributes.
                mPaint.setColor(Color.parseColor("#1796DC"));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) / 2.2f, mPaint);
            }
            mPaint.setColor(selected ? Color.WHITE : key < mMinDay || key > mMaxDay ? Color.LTGRAY : Color.DKGRAY);
            canvas.drawText(String.valueOf(d), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mDownX;
            // A swipe longer than a quarter of the width jumps one month at once, without the
            // paging animation of haibin's month ViewPager.
            if (Math.abs(dx) > getWidth() / 4f) {
                int month = mYear * 12 + mMonth - 1 + (dx < 0 ? 1 : -1);
                showMonth(month / 12, month % 12 + 1);
            } else {
                int cell = (int) (event.getY() / (getHeight() / 6f)) * 7 + (int) (event.getX() / (getWidth() / 7f));
                int day = cell - offset() + 1;
                if (day >= 1 && day <= daysIn(mYear, mMonth)) {
                    select(new Calendar(mYear, mMonth, day));
                }
            }
        }
        return true;
    }

    private static int daysIn(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static long epochDay(Calendar c) {
        return epochDay(c.getYear(), c.getMonth(), c.getDay());
    }

    private static long epochDay(int year, int month, int day) {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }

    private static Calendar fromEpoch(long epochDay) {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(epochDay * 86400000L);
        return new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }
}
