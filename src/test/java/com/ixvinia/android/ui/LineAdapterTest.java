package com.ixvinia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvinia.android.R;
import com.ixvinia.android.ui.line.Line;
import com.ixvinia.android.ui.line.ToggleLine;
import com.kyleduo.switchbutton.SwitchButton;
import com.melvolor.machine.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineAdapterTest {

    /** A line screen with one line of each type. */
    public static class Lines extends BaseLineActivity {
        TextView mCustom;
        ToggleLine mChanged;

        @Override
        protected void onInit(Bundle savedInstanceState) {
            mCustom = new TextView(this);
            addLine(Line.common("账户名").setHint("张工"));
            addLine(Line.head("头像"));
            addLine(Line.toggle("消息提醒").setCheckedChangeListener((button, line) -> mChanged = line));
            addLine(Line.label("基本信息"));
            addLine(Line.edit("备注"));
            addLine(Line.custom().setView(mCustom));
        }
    }

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void eachLineTypeGetsItsRowAndTheToggleSwitchUpdatesItsLine() {
        Lines screen = Robolectric.buildActivity(Lines.class).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) screen.findViewById(R.id.android_container)).getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);

        assertEquals("张工", ((TextView) row(list, 0).findViewById(R.id.item_hint)).getText().toString());
        assertTrue(row(list, 1).findViewById(R.id.item_head_img).isShown());
        assertEquals("基本信息", ((TextView) row(list, 3).findViewById(R.id.item_text)).getText().toString());
        assertTrue(row(list, 4).findViewById(R.id.item_edit).isShown());
        assertSame(row(list, 5).findViewById(R.id.item_container), screen.mCustom.getParent());

        SwitchButton toggle = row(list, 2).findViewById(R.id.item_toggle);
        ToggleLine line = (ToggleLine) screen.mAdapter.getItem(2);
        toggle.setChecked(!line.isBtnChecked());
        assertSame(line, screen.mChanged);
        assertEquals(toggle.isChecked(), line.isBtnChecked());
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
