/*
 * Taps on the input area, bound through DoubleClickUtils: a single tap opens the keyboard, and a
 * double tap asks the activity to switch cameras.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

import com.pelbevel.out.support.click.DoubleClickListener;

class CallContentFragment$5 implements DoubleClickListener {

    final CallContentFragment fragment;

    CallContentFragment$5(CallContentFragment c) {
        this.fragment = c;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.showKeyboard();
    }

    @Override
    public void onDoubleClick(View v) {
        fragment.activity.switchCamera();
    }
}
