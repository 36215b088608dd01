// Stand-in for SimplifySpan (not served by any registry): the members this app calls.
package cn.iwgang.simplifyspan.unit;

/** A piece of text with its own colour and, if set, its size in sp. */
public class SpecialTextUnit {

    private String mText;
    private int mTextColor;
    private float mTextSize;

    public SpecialTextUnit(String text, int textColor) {
        this(text, textColor, 0);
    }

    public SpecialTextUnit(String text, int textColor, float textSize) {
        mText = text;
        mTextColor = textColor;
        mTextSize = textSize;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
