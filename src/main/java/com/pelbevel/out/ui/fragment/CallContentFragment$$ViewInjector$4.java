/*
 * Debounced click listener that calls the fragment's sendOrTakePhoto, which either captures a
 * photo or sends the typed text, depending on the camera switch.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
final class CallContentFragment$$ViewInjector$4 extends DebouncingOnClickListener {
    final CallContentFragment target;

    @Override public void doClick(View view) {
        this.target.sendOrTakePhoto();
    }
    CallContentFragment$$ViewInjector$4(CallContentFragment target) {
        this.target = target;
    }
}
