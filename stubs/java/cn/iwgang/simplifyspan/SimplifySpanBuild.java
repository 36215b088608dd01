// Stand-in for SimplifySpan (not served by any registry): the members this app calls.
package cn.iwgang.simplifyspan;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

public class SimplifySpanBuild {

    private final SpannableStringBuilder mBuilder;

    public SimplifySpanBuild(String text) {
        mBuilder = new SpannableStringBuilder(text);
    }

    public SimplifySpanBuild append(String text) {
        mBuilder.append(text);
        return this;
    }

    public SimplifySpanBuild append(SpecialTextUnit unit) {
        int start = mBuilder.length();
        mBuilder.append(unit.getText());
        int end = mBuilder.length();
        mBuilder.setSpan(new ForegroundColorSpan(unit.getTextColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (unit.getTextSize() > 0) {
            int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, unit.getTextSize(),
                    Resources.getSystem().getDisplayMetrics()));
            mBuilder.setSpan(new AbsoluteSizeSpan(px), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return mBuilder;
    }
}
