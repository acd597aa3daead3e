/*
 * A tap on the popup's text removes the emoji: it dismisses the popup, clears and hides the image,
 * and stops the touch listener from moving it.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

class CallContentFragment$12 implements View.OnClickListener {

    final CallContentFragment fragment;

    CallContentFragment$12(CallContentFragment c) {
        this.fragment = c;
    }


    @Override
    public void onClick(View v) {
        fragment.popupWindow.dismiss();
        fragment.mEmoji.setImageBitmap(null);
        fragment.mEmoji.setVisibility(View.GONE);
        fragment.emojiShowing = false;
    }
}
