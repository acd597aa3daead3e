/*
 * Tapping any row of the message list hides the input area and shows the call layout again, which
 * is the reverse of onCallLayoutClick.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class CallContentFragment$3 implements AdapterView.OnItemClickListener {

    final CallContentFragment fragment;

    CallContentFragment$3(CallContentFragment c) {
        this.fragment = c;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.mDataLayout.setVisibility(View.GONE);
        fragment.mCallLayout.setVisibility(View.VISIBLE);
    }
}
