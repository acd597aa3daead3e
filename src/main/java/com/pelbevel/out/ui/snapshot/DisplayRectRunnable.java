/*
 * Reads the visible display frame of the startup screen's window and stores it in the static
 * DisplayUtil.displayRect, where other code reads it.
 */
package com.pelbevel.out.ui.snapshot;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.pelbevel.out.support.DisplayUtil;

class DisplayRectRunnable implements Runnable {
    final SnapshotActivity activity;

    DisplayRectRunnable(SnapshotActivity snapshotActivity) {
        activity = snapshotActivity;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        Window window = this.activity.activity.getWindow();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        DisplayUtil.displayRect = rect;
    }
}
