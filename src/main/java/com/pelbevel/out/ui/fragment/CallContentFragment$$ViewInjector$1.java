/*
 * Debounced click listener that forwards each tap to the fragment's onCallLayoutClick; the
 * injector sets it on the view it assigns to mCallLayout.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
final class CallContentFragment$$ViewInjector$1 extends DebouncingOnClickListener {
    final CallContentFragment target;

    @Override public void doClick(View view) {
        this.target.onCallLayoutClick();
    }
    CallContentFragment$$ViewInjector$1(CallContentFragment target) {
        this.target = target;
    }
}
