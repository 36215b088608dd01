/*
 * Reports a chosen list entry by its index and its display text.
 */
package com.melvolor.machine.ui.home.view;

public interface SimpleCallback {

    void onSelected(int position, String text);
}
