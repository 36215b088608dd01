/*
 * Shows a full-width, bottom-anchored calendar dialog for picking a date range and reports that
 * range to a DateSelectListener. ButterKnife binds the views, setDialog sizes the window, and init
 * limits the calendar to the last ten years through today and to spans of 1 to 7 days.
 * onCalendarRangeSelect records the first tapped day in startCalendar. The confirm button reads
 * the calendar's selected range and passes on its first and last days. If only a start day was
 * picked, it passes that day twice. If no start was picked, it passes nothing.
 */
package com.melvolor.machine.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.melvolor.machine.R;

import java.util.List;

public class DateSelectDialog extends Dialog implements CalendarView.OnCalendarRangeSelectListener {

    @BindView(R.id.tv_date_close)
    ImageView tvDateClose;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_date_affirm)
    TextView tvDateAffirm;
    @BindView(R.id.calendarView)
    CalendarView calendarView;

    private static final String[] WEEK = {"周日","周一","周二","周三","周四","周五","周六"};
    private String nowYear="";
    private String nowMonth="";
    private DateSelectListener listener;
    /**
     * Set only when a range's first endpoint is tapped; confirm sends no callback while this is
     * still null.
     */
    private Calendar startCalendar;

    public DateSelectDialog(@NonNull Context context, DateSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_select);
        // Must follow setContentView, since binding looks views up in the content, and must
        // precede init, which uses calendarView and tvDate.
        ButterKnife.bind(this);
        setDialog();
        init();
    }

    private void init(){
        calendarView.setOnCalendarRangeSelectListener(this);
        tvDate.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        // Selectable span runs from January 1 of ten years before the current year up to today, so
        // a current year Y allows Y-10-01-01 through today and no future days.
        calendarView.setRange(calendarView.getCurYear() - 10,  1, 1,
                calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        // Year view shows only the year in the header; month paging below restores the
        // year-and-month form.
        calendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {

            @Override
            public void onYearChange(int year) {
                tvDate.setText(year+"年");
            }
        });
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                tvDate.setText(year+"年"+month+"月");
            }
        });
        // A selected range must cover between 1 and 7 days.
        calendarView.setSelectRange(1,7);
    }

    @OnClick({R.id.tv_date_close, R.id.tv_date_affirm,R.id.tv_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                // Tapping the header opens the year picker positioned at the current year.
                calendarView.showYearSelectLayout(calendarView.getCurYear());
                break;
            case R.id.tv_date_close:
                dismiss();
                break;
            case R.id.tv_date_affirm:
                List<Calendar> list = calendarView.getSelectCalendarRange();
                // Without a recorded start, confirm just closes the dialog.
                if (startCalendar != null) {
                    if (list != null && list.size() != 0) {
                        // The range list is in order, so its first and last entries are the two
                        // ends.
                        listener.selectDateScope(list.get(0), list.get(list.size() - 1));
                    } else {
                        // Empty range with a start set means a single day, reported as both start
                        // and end.
                        listener.selectDateScope(startCalendar, startCalendar);
                    }
                }
                // Runs on every confirm, whether or not the listener was called.
                dismiss();
                break;
        }
    }

    /**
     * Taps outside the allowed span are ignored.
     */
    @Override
    public void onCalendarSelectOutOfRange(Calendar calendar) {

    }

    @Override
    public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {

    }

    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        // isEnd false means this tap begins a new range.
        if (!isEnd) {
            startCalendar = calendar;
        }
    }

    private void setDialog(){
        // Window takes the full display width and sits at the bottom edge.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    public interface DateSelectListener {
        void selectDateScope(Calendar startCalendar, Calendar endCalendar);
    }
}
