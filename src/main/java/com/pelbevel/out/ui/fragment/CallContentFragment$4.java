/*
 * Switches the screen between camera mode and plain text mode when the camera check box changes.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;

import com.pelbevel.out.R;
import com.pelbevel.out.support.camera.CameraInterface;

class CallContentFragment$4 implements CompoundButton.OnCheckedChangeListener {

    final CallContentFragment fragment;

    CallContentFragment$4(CallContentFragment c) {
        this.fragment = c;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // A camera that is already open is only re-previewed, not opened again.
            if (CameraInterface.getInstance().getCamera() == null) {
                fragment.openCamera();
            } else {
                fragment.activity.rePreview();
            }
            fragment.mFace.setVisibility(View.VISIBLE);
            fragment.mDataLayout.setBackgroundColor(fragment.activity.getResources().getColor(android.R.color.transparent));
        } else {
            // Leaving camera mode also drops any placed emoji and sets emojiShowing to false, so
            // the touch listener stops moving it; the face button is hidden because emojis need
            // camera mode.
            fragment.showKeyboard();
            fragment.closeCamera();
            fragment.mEmoji.setImageBitmap(null);
            fragment.mEmoji.setVisibility(View.GONE);
            fragment.emojiShowing = false;
            fragment.mFace.setVisibility(View.GONE);
            fragment.mDataLayout.setBackgroundColor(fragment.activity.getResources().getColor(R.color.text_bg));
        }
    }
}
