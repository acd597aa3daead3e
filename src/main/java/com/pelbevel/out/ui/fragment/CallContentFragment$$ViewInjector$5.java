/*
 * Debounced click listener that calls the fragment's onBackClick, which hands the tap to the
 * hosting activity's back handling.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
final class CallContentFragment$$ViewInjector$5 extends DebouncingOnClickListener {
    final CallContentFragment target;

    @Override public void doClick(View view) {
        this.target.onBackClick();
    }
    CallContentFragment$$ViewInjector$5(CallContentFragment target) {
        this.target = target;
    }
}
