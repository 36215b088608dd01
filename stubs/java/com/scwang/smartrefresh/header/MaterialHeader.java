// Stand-in for SmartRefreshLayout 1.1 (not served by any registry): the members this app calls.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** A round indeterminate spinner shown at the top while refreshing. */
public class MaterialHeader extends ProgressBar implements RefreshHeader {

    public MaterialHeader(Context context) {
        super(context);
        setIndeterminate(true);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
