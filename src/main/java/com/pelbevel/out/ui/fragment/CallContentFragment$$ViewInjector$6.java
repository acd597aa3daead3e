/*
 * Debounced click listener that calls the fragment's onMoreClick, which opens the sheet offering
 * the report and block actions.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
final class CallContentFragment$$ViewInjector$6 extends DebouncingOnClickListener {
    final CallContentFragment target;

    @Override public void doClick(View view) {
        this.target.onMoreClick();
    }
    CallContentFragment$$ViewInjector$6(CallContentFragment target) {
        this.target = target;
    }
}
