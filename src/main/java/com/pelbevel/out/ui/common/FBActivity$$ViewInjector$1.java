/*
 * Send-button handler installed by the view injector; the debouncing base class drops rapid repeat
 * taps, and each accepted tap calls FBActivity.sendFeedback.
 */
package com.pelbevel.out.ui.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FBActivity$$ViewInjector$1
extends DebouncingOnClickListener {
    final FBActivity target;

    FBActivity$$ViewInjector$1(FBActivity fBActivity) {
        this.target = fBActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.sendFeedback();
    }
}
