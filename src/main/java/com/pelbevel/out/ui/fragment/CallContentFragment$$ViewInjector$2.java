/*
 * Debounced click listener that calls the fragment's addFriend; the injector sets it on the view
 * assigned to mAddContact, so each tap starts a follow request.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
final class CallContentFragment$$ViewInjector$2 extends DebouncingOnClickListener {
    final CallContentFragment target;

    @Override public void doClick(View view) {
        this.target.addFriend();
    }
    CallContentFragment$$ViewInjector$2(CallContentFragment target) {
        this.target = target;
    }
}
