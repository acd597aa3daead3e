/*
 * Shows a bottom-anchored sheet with gallery, camera and cancel entries, keeping one cached
 * Dialog. show builds it through createDialog only on first use or when called from a different
 * Activity than last time; otherwise it shows the cached dialog again. Each entry reports its
 * index to OnActionSheetSelected and then dismisses the sheet.
 */
package com.pelbevel.out.support.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.gc.materialdesign.views.LayoutRipple;
import com.pelbevel.out.R;
import com.pelbevel.out.support.MLog;

public class ActionSheet {

    /**
     * 防止多次创建DIALOG
     */
    private static Dialog dialog;

    /**
     * The Activity the cached dialog was built for, compared by reference in show to decide
     * whether to rebuild.
     */
    private static Activity lastActivity;


    /**
     * When the cached dialog is reused, this call's selected and listener arguments are ignored,
     * and those from the call that built the dialog stay in effect.
     */
    public static Dialog show(final Activity activity, final OnActionSheetSelected selected, DialogInterface.OnCancelListener listener) {
        if (dialog == null) {
            MLog.e("dialog", "dialog初始化");
            dialog = createDialog(activity, selected, listener);
        } else if (lastActivity != activity) {
            dialog = createDialog(activity, selected, listener);
        }

        dialog.show();
        return dialog;

    }

    private static Dialog createDialog(final Activity activity, final OnActionSheetSelected selected, DialogInterface.OnCancelListener listener) {

        final Dialog dialog = new Dialog(activity, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.actionsheet_layout, null);
        // 这里需要设置setMinimumWidth才会在横屏时充满屏幕
        layout.setMinimumWidth(10000);
        LayoutRipple consoleRippleCamera = (LayoutRipple) layout.findViewById(R.id.console_camera);
        consoleRippleCamera.setRippleSpeed(120);

        LayoutRipple consoleRippleGallery = (LayoutRipple) layout.findViewById(R.id.console_gallery);
        consoleRippleGallery.setRippleSpeed(120);

        LayoutRipple consoleRippleCancel = (LayoutRipple) layout.findViewById(R.id.console_cancel);
        consoleRippleCancel.setRippleSpeed(120);

        consoleRippleGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 100 ms delay lets the ripple play before the callback runs. Gallery reports
                // 0, camera 1 and cancel 2, and the local dialog, not the static field, is
                // dismissed.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selected.onSelected(0);
                        dialog.dismiss();
                    }
                }, 100);
            }
        });
        consoleRippleCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selected.onSelected(1);
                        dialog.dismiss();
                    }
                }, 100);
            }
        });

        consoleRippleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selected.onSelected(2);
                        dialog.dismiss();
                    }
                }, 100);
            }
        });

        Window w = dialog.getWindow();
        WindowManager.LayoutParams p = w.getAttributes();
        p.x = 0;
        p.y = -1000;
        // Bottom gravity pins the sheet to the lower edge of the screen, with the x and y offsets
        // applied relative to it.
        p.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(p);
        // Touching outside does not close the sheet. It closes through an entry, or through a
        // cancel such as the back key, which reaches listener when one was given.
        dialog.setCanceledOnTouchOutside(false);

        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }

        dialog.setContentView(layout);
        // Recorded only after the dialog is fully built, so the next show call compares against
        // the Activity that owns it.
        lastActivity = activity;
        return dialog;

    }

    /**
     * Receives the chosen entry index: 0 for gallery, 1 for camera, 2 for cancel.
     */
    public interface OnActionSheetSelected {

        void onSelected(int index);
    }

}
