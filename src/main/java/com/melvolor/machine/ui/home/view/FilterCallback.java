/*
 * Receives the Filter built in FilterView when its submit button is pressed.
 */
package com.melvolor.machine.ui.home.view;

import com.melvolor.machine.data.model.Filter;

public interface FilterCallback {
    void onFiltered(Filter filter);
}
