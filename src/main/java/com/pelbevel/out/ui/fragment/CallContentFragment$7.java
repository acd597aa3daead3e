/*
 * Reacts to the height changes reported by the layout that holds the image area.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.layout.HeightChangeListener;

class CallContentFragment$7 implements HeightChangeListener {

    final CallContentFragment fragment;

    CallContentFragment$7(CallContentFragment c) {
        this.fragment = c;
    }


    @Override
    public void onHeightChanged(int heightWithIMG, int heightWithoutIMG) {

        // Only jumps over 250 px and under three fifths of displayPoint.y count. With
        // displayPoint.y at 1920 the limit is 1152, so a difference of 600 acts, while 100 or 1300
        // does nothing.
        if ((heightWithIMG - heightWithoutIMG) > 250 && heightWithIMG - heightWithoutIMG < DisplayUtil.displayPoint.y * 3 / 5) {
            fragment.disableEditText();
            fragment.activity.setFillViewParams(View.VISIBLE);
        } else if ((heightWithoutIMG - heightWithIMG) > 250 && heightWithoutIMG - heightWithIMG < DisplayUtil.displayPoint.y * 3 / 5) {
            fragment.activity.setFillViewParams(View.GONE);
        }
    }
}
