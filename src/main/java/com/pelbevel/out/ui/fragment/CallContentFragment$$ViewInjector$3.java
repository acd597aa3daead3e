/*
 * Debounced click listener that calls the fragment's onFaceClick; the injector sets it on the view
 * assigned to mFace, which opens the emoji sheet only in camera mode.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
final class CallContentFragment$$ViewInjector$3 extends DebouncingOnClickListener {
    final CallContentFragment target;

    @Override public void doClick(View view) {
        this.target.onFaceClick();
    }
    CallContentFragment$$ViewInjector$3(CallContentFragment target) {
        this.target = target;
    }
}
