/*
 * A long press on the input area opens the emoji popup only while the touch listener still sees a
 * finger held without dragging; popupShowing keeps the popup from opening twice.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

class CallContentFragment$6 implements View.OnLongClickListener {

    final CallContentFragment fragment;

    CallContentFragment$6(CallContentFragment c) {
        this.fragment = c;
    }

    @Override
    public boolean onLongClick(View v) {
        if (fragment.touchListener.isTouching()) {
            if (!fragment.popupShowing.get()) {
                fragment.popupShowing.set(true);
                fragment.showPopup(fragment.mDataLayout);
            }
            return true;
        }
        return false;
    }
}
