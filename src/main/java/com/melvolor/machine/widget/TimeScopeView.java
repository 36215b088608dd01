/*
 * Draws a 24-hour timeline: a rounded track, hour labels under it, load intervals as filled bars,
 * idle intervals in a second colour, an up arrow under each load start and a down arrow above each
 * load end. Callers pass minute-of-day arrays through setStartAndEndMinutes, which triggers a
 * redraw. onMeasure turns the width into pixels per minute, and onDraw maps every minute value to
 * x with a 15dp left margin. onTouchEvent hit-tests the arrows and stores the tapped one in
 * clickSubscript, so the next onDraw prints that marker's time.
 */
package com.melvolor.machine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.melvolor.machine.R;

public class TimeScopeView extends View {

    /**
     * Labels every two hours, 13 entries from 0 to 24; the literal 00 is plain zero, so the first
     * label prints "0".
     */
    private int[] times = {00,2,4,6,8,10,12,14,16,18,20,22,24};
    private int width;
    private int height;
    private Context context;
    private Paint progressPaint;
    private Paint loadPaint;
    private Paint idlingPaint;

    //负载和空闲range
    private int[] startMinutes;
    /**
     * Pairs with startMinutes by index; onDraw and onTouchEvent loop over startMinutes.length, so
     * this array must be at least that long.
     */
    private int[] endMinutes;
    /**
     * Idle ranges, paired with endDMinutes by index; they are drawn only when startMinutes is
     * non-null and non-empty.
     */
    private int[] startDMinutes;
    private int[] endDMinutes;
    //进度条的高度
    private float progressBarHeight = 35;
    /**
     * Minutes in a day (24 * 60), the full span of the track.
     */
    private float totalMinutes = 1440f;
    //一分钟的长度
    private float oneMinutesWidth;
    private Paint describePaint;
    private Rect describeBound;
    private Bitmap downBitmp;
    private Bitmap topBitmap;

    /**
     * Index 0 is the interval, index 1 is 0 for its start arrow or 1 for its end arrow; null until
     * the first hit.
     */
    private int[] clickSubscript; // 被点击到的第几个节点

    private int bitmapHeight;
    /**
     * top is the track's upper edge: one text row, one arrow and a 10 px gap sit above it.
     */
    private int top;
    private int bottom;
    private float describeTexeSize;
    private int progressBarBackground;
    private int loadBackground;
    private int idlingBackground;

    public TimeScopeView(Context context) {
        this(context,null);
        this.context = context;
    }
    public TimeScopeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public TimeScopeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeScopeView);
        // Attributes are read by styleable index; getDimension's default here is 35 raw pixels,
        // not dp.
        progressBarHeight = ta.getDimension(4,35);
        progressBarBackground = ta.getColor(3, getResources().getColor(R.color.grey_f3));
        loadBackground = ta.getColor(2, getResources().getColor(R.color.chart_tint));
        idlingBackground = ta.getColor(1, getResources().getColor(R.color.chart_dark));
        describeTexeSize = ta.getDimension(0,12);
        initPaint();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        //限制了view的高度
        height = (int) (topBitmap.getHeight() +describeBound.height()+10+progressBarHeight+describeBound.height()+10+topBitmap.getHeight()+describeBound.height()+10);
        setMeasuredDimension(width,height);
        // The usable width leaves 15dp on each side. Example: 1080 px at density 3 gives (1080 -
        // 90) / 1440 = 0.6875 px per minute, so 720 (12:00) lands at 495 + 45 = 540 px.
        oneMinutesWidth = (width - DensityUtil.dp2px(15*2))/totalMinutes;
    }

    private void initPaint() {
        // 初始化画笔
        progressPaint = new Paint();
        progressPaint.setColor(progressBarBackground);
        loadPaint = new Paint();
        loadPaint.setColor(loadBackground);
        idlingPaint = new Paint();
        idlingPaint.setColor(idlingBackground);
        describePaint = new Paint();
        describePaint.setColor(getResources().getColor(R.color.text_grey_d2));
        describePaint.setTextSize(describeTexeSize);
        describeBound = new Rect();
        // A sample "00:00" supplies a text height for layout before any real times exist.
        describePaint.getTextBounds("00:00",0,"00:00".length(),describeBound);

        // The bitmaps must exist before onMeasure reads topBitmap, and the constructor guarantees
        // this by calling initPaint.
        downBitmp = BitmapFactory.decodeResource(getResources(),R.drawable.icon_down_jiantou);
        topBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_top_jiantou);

        top = describeBound.height()+topBitmap.getHeight()+10;
        bottom = (int) (top+progressBarHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画进度条的圆角背景
        RectF rectF = new RectF(DensityUtil.dp2px(15), top, getWidth() - DensityUtil.dp2px(15), bottom);
        // Corner radius is 25 px on both axes.
        canvas.drawRoundRect(rectF,25,25, progressPaint);


        // Integer division: a width of 1080 gives 1080 / 13 = 83 px between labels.
        float v = width / (times.length);
        for (int i=0; i<times.length; i++) {
            // The baseline sits below the track, past the arrow row and two text heights plus 5.
            canvas.drawText(times[i] + "", v *i+ DensityUtil.dp2px(15), bottom+downBitmp.getHeight()+10+describeBound.height()+describeBound.height()+5,describePaint);

        }

        if (startMinutes != null &&startMinutes.length>0) {
            for (int i=0; i<startMinutes.length; i++) {
                // After these two calls, describeBound holds the end time's bounds, and both
                // labels below use that width for centring.
                describePaint.getTextBounds(getTime(startMinutes[i]),0,getTime(startMinutes[i]).length(),describeBound);
                describePaint.getTextBounds(getTime(endMinutes[i]),0,getTime(endMinutes[i]).length(),describeBound);

                // Only the tapped interval shows text: a start time goes below the track under its
                // up arrow, an end time goes in the top row.
                if (clickSubscript!=null && clickSubscript[0] ==i) {
                    if (clickSubscript[1] ==0) {
                        canvas.drawText(getTime(startMinutes[i]), oneMinutesWidth*startMinutes[i] -describeBound.width()/2+ DensityUtil.dp2px(15), bottom+topBitmap.getHeight()+5+describeBound.height(), describePaint);
                    }else if (clickSubscript[1] ==1) {
                        canvas.drawText(getTime(endMinutes[i]), oneMinutesWidth*endMinutes[i] - describeBound.width()/2+ DensityUtil.dp2px(15), describeBound.height()+5, describePaint);
                    }
                }

                // The up arrow hangs from the track's bottom edge at the start x; the down arrow
                // sits one text row plus 10 from the top at the end x.
                canvas.drawBitmap(topBitmap,oneMinutesWidth*startMinutes[i] - topBitmap.getWidth()/2+ DensityUtil.dp2px(15),bottom,new Paint());
                canvas.drawBitmap(downBitmp,oneMinutesWidth*endMinutes[i] - downBitmp.getWidth()/2+ DensityUtil.dp2px(15),describeBound.height()+10,new Paint());
            }
            // Load bars fill the track's full height between the start and end x, truncated to
            // whole pixels.
            for (int i=0; i<startMinutes.length; i++) {
                Rect lRect = new Rect((int) (oneMinutesWidth*startMinutes[i]) + DensityUtil.dp2px(15), top,(int) (oneMinutesWidth*endMinutes[i]) + DensityUtil.dp2px(15), bottom);
                canvas.drawRect(lRect,loadPaint);
            }
            // Idle bars are drawn last, so they cover load bars where the two overlap.
            for (int i=0; i<startDMinutes.length; i++) {
                Rect dRect = new Rect((int) (oneMinutesWidth*startDMinutes[i]) + DensityUtil.dp2px(15), top,(int) (oneMinutesWidth*endDMinutes[i]) + DensityUtil.dp2px(15), bottom);
                canvas.drawRect(dRect,idlingPaint);
            }
        }
    }

    //"0:00"
    private String getTime(int time) {
        // The hour is not padded and the minutes are: 605 gives "10:05", 65 gives "1:05".
        String hour = time/60+"";
        hour += ":";
        hour += time%60 < 10 ? "0" + time%60 : time%60;
        return hour;
    }

    /**
     * Stores the array references as given, so changing the arrays later alters the next draw.
     */
    public void setStartAndEndMinutes(int[] startMinutes, int[] endMinutes, int[] startDMinutes, int[] endDMinutes) {
        this.startMinutes = startMinutes;
        this.endMinutes = endMinutes;
        this.startDMinutes = startDMinutes;
        this.endDMinutes = endDMinutes;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. A start hit area is one top-arrow width around the start x,
        // from the track top to the view bottom. An end hit area is the same width around the end
        // x, from 0 to the track top.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (startMinutes == null || endMinutes==null) {
                return super.onTouchEvent(event);
            }
            for (int i =0; i<startMinutes.length; i++) {
                Rect startRect = new Rect((int) (oneMinutesWidth*startMinutes[i])-topBitmap.getWidth()/2+DensityUtil.dp2px(15), top, (int) (oneMinutesWidth*startMinutes[i])+topBitmap.getWidth()/2+DensityUtil.dp2px(15), getHeight());
                Rect endRect = new Rect((int) (oneMinutesWidth*endMinutes[i]) - topBitmap.getWidth()/2+DensityUtil.dp2px(15), 0, (int) (oneMinutesWidth*endMinutes[i]) + topBitmap.getWidth()/2+DensityUtil.dp2px(15), top);
                // Intervals are checked in order and the first match wins; returning true consumes
                // the event.
                if (startRect.contains((int) event.getX(),(int) event.getY() )) {
                    clickSubscript = new int[2];
                    clickSubscript[0] =i;
                    clickSubscript[1] = 0;
                    invalidate();
                    return true;
                }else if (endRect.contains((int) event.getX(),(int) event.getY() )) {
                    clickSubscript = new int[2];
                    clickSubscript[0] =i;
                    clickSubscript[1] = 1;
                    invalidate();
                    return true;
                }
            }
        }
        // A miss leaves clickSubscript unchanged, so the previous label stays shown.
        return super.onTouchEvent(event);
    }
}
