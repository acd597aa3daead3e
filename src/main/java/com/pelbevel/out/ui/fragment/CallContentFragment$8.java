/*
 * Runs the action picked in the complain sheet: button 1 reports the user, button 2 blocks them,
 * and any other value does nothing.
 */
package com.pelbevel.out.ui.fragment;

import com.pelbevel.out.support.dialog.ComplainSheet;

class CallContentFragment$8 implements ComplainSheet.OnActionSheetSelected {

    final CallContentFragment fragment;

    CallContentFragment$8(CallContentFragment c) {
        this.fragment = c;
    }


    @Override
    public void onSelected(int whichButton) {
        switch (whichButton) {
            case 1:
                fragment.reportUser();
                break;
            case 2:
                fragment.blockUser();
                break;
            default:
                break;
        }

    }
}
