/*
 * Lets the popup open and close a panel without knowing its type.
 */
package com.melvolor.machine.ui.home.view;

public interface SimpleView {

    void show();

    void dismiss();
}
