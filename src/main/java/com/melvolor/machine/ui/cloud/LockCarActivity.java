/*
 * Shows a countdown on a ProgressBar view, starting from the remaining seconds and ticking once a
 * second through a main-thread Handler. Each step is labelled with a day/hour/minute/second
 * string. onInit sets the first value and posts the first tick, each tick posts the next until the
 * count reaches zero, and onDestroy drops any pending tick.
 */
package com.melvolor.machine.ui.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvolor.machine.R;
import com.melvolor.machine.view.ProgressBar;
import com.ixvinia.android.ui.BaseActivity;

public class LockCarActivity extends BaseActivity {

    private ProgressBar pbDjs;

    /**
     * Both values are in seconds: 600 total and 420 remaining. The bar value is nowTime /
     * (totalTime/100) with integer division, so 420 / 6 = 70 and 419 / 6 = 69.
     */
    private long totalTime = 60 * 10;
    private long nowTime = 60 * 7;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_lock_car);
        getToolbarManager().setTitle("上锁");

        pbDjs = findViewById(R.id.pb_djs);

        // A count that is already finished restarts at the full total, with the bar at 100.
        if (nowTime == 0) {
            nowTime = totalTime;
            pbDjs.startload(100,getTimeStr(nowTime));
        }else {
            pbDjs.startload(nowTime / (totalTime/100),getTimeStr(nowTime));
        }

        handler.sendEmptyMessageDelayed(1,1000);

    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops a queued tick from updating the view after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                nowTime -= 1;

                pbDjs.setProgress(nowTime / (totalTime/100),getTimeStr(nowTime));

                if (nowTime > 0) {
                    handler.sendEmptyMessageDelayed(1,1000);
                }
            }
        }
    };

    /**
     * Units above the largest non-zero one are left out, but once a larger unit is printed every
     * smaller one follows. For example, 420 gives "7分钟0秒" and 3605 gives "1小时0分钟5秒".
     */
    private String getTimeStr(long time) {
        int day=0, hour=0, minute=0, second=0;
        int dayTime=86400;
        int hourTime=3600;
        StringBuilder timestr = new StringBuilder();

        if (time >= dayTime && time % dayTime >= 0) {
            day = (int) (time / dayTime);
            time -= day * dayTime;
            timestr.append(day);
            timestr.append("天");
        }
        if (day != 0 || (time >= hourTime && time % hourTime >= 0)) {
            hour = (int) (time / hourTime);
            time -= hour * hourTime;
            timestr.append(hour);
            timestr.append("小时");
        }
        if(hour != 0||(time >= 60 && time % 60 >= 0)){
            minute=(int)(time/60);
            timestr.append(minute);
            timestr.append("分钟");
            time -= minute * 60;
        }
        timestr.append(time);
        timestr.append("秒");

        return timestr.toString();
    }

}
