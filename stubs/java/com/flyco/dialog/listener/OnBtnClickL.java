// Stand-in for FlycoDialog 1.3 (not served by any registry): the members this app calls.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
