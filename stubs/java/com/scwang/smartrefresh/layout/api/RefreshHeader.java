// Stand-in for SmartRefreshLayout 1.1 (not served by any registry): the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshHeader {

    /** The view SmartRefreshLayout shows at its top while refreshing. */
    @NonNull
    View getView();
}
