// Stand-in for ExpandableLayout 2.9.x (not served by any registry): the members this app calls.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Shows its content when expanded and hides it when collapsed (the start state), at once. */
public class ExpandableLayout extends FrameLayout {

    private boolean mExpanded;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
        // The change is applied at once here, while the library's setExpanded(boolean) animates it
        // by default.
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void toggle() {
        setExpanded(!mExpanded);
    }
}
