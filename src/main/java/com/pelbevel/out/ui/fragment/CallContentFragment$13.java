/*
 * Clears popupShowing whenever the popup closes, so the next long press can open it again.
 */
package com.pelbevel.out.ui.fragment;

import android.widget.PopupWindow;

class CallContentFragment$13 implements PopupWindow.OnDismissListener {

    final CallContentFragment fragment;

    CallContentFragment$13(CallContentFragment c) {
        this.fragment = c;
    }


    @Override
    public void onDismiss() {
        fragment.popupShowing.set(false);
    }
}
