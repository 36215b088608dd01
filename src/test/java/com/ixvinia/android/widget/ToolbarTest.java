/*
 * Checks that a Toolbar built straight from an attribute set fills its title view and both extra
 * text views from the matching attributes, running under Robolectric so no device is needed.
 */
package com.ixvinia.android.widget;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvinia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

    /** A layout's title and the two extra texts each show their own attribute. */
    @Test
    public void extraTextsShowTheirOwnAttributes() {
        // The attributes are built in memory rather than inflated from a layout, so each value
        // reaches the Toolbar constructor directly.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "个人信息")
                .addAttribute(R.attr.text1, "保存")
                .addAttribute(R.attr.text2, "取消")
                .build();
        Toolbar toolbar = new Toolbar(RuntimeEnvironment.getApplication(), attrs);
        // Each lookup goes by id through the toolbar's own view tree, so swapped attributes would
        // show up here as a wrong text.
        assertEquals("个人信息", ((TextView) toolbar.findViewById(R.id.android_bar_title)).getText().toString());
        assertEquals("保存", ((TextView) toolbar.findViewById(R.id.android_bar_text1)).getText().toString());
        assertEquals("取消", ((TextView) toolbar.findViewById(R.id.android_bar_text2)).getText().toString());
    }
}
