/*
 * Shows a bottom action sheet with report, blacklist and cancel rows, and passes the chosen row to
 * a callback as an int. One Dialog is cached in static fields together with the Activity it was
 * built for. showSheet builds it through createDialog on the first call or when the Activity
 * changes, and otherwise shows the cached instance again.
 */
package com.pelbevel.out.support.dialog;

import android.app.Activity;
import android.app.Dialog;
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

public class ComplainSheet {
    /**
     * Cached across calls; it keeps the listeners from the build that created it.
     */
    private static Dialog dialog;
    /**
     * Compared by reference in showSheet; set at the end of createDialog.
     */
    private static Activity activity;

    private ComplainSheet() {
    }

    public static final int REPORT_SELECTED = 1;
    public static final int BLACKLIST_SELECTED = 2;

    /**
     * Builds a fresh dialog on each call. The callback must be non-null, since the report and
     * blacklist rows call it without a check.
     */
    static private Dialog createDialog(Activity activity, final ComplainSheet.OnActionSheetSelected actionSheetSelected, DialogInterface.OnCancelListener onCancelListener) {
        final Dialog dialog = new Dialog(activity, R.style.SheetDialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout sheet = (LinearLayout) inflater.inflate(R.layout.complain_sheet, null);
        // A minimum width larger than any screen makes the sheet stretch to the full width the
        // window allows.
        sheet.setMinimumWidth(10000);
        LayoutRipple reportLayotRipple = (LayoutRipple) sheet.findViewById(R.id.complain_sheet_report_btn);
        reportLayotRipple.setRippleSpeed(120);
        LayoutRipple blackListLayotRipple = (LayoutRipple) sheet.findViewById(R.id.complain_sheet_blacklist_btn);
        blackListLayotRipple.setRippleSpeed(120);
        LayoutRipple cancelLayoutRipper = (LayoutRipple) sheet.findViewById(R.id.complain_sheet_cancel_btn);
        cancelLayoutRipper.setRippleSpeed(120);

        reportLayotRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The 100 ms delay gives the ripple time to show before the sheet closes.
                // onSelected runs before dismiss, so the callback sees the dialog still showing.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 1 matches REPORT_SELECTED.
                        actionSheetSelected.onSelected(1);
                        dialog.dismiss();
                    }
                }, 100);
            }
        });
        blackListLayotRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 2 matches BLACKLIST_SELECTED.
                        actionSheetSelected.onSelected(2);
                        dialog.dismiss();
                    }
                }, 100);
            }
        });
        cancelLayoutRipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This uses dismiss, not cancel, so the onCancelListener is not called;
                        // only an outside touch or the back key reaches it.
                        dialog.dismiss();
                    }
                }, 100);
            }
        });
        // Configure Dialog
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.y = -1000;
        // Bottom gravity anchors the sheet to the bottom edge, and the y offset is measured from
        // that edge.
        wlp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wlp);

        dialog.setCanceledOnTouchOutside(true);

        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        dialog.setContentView(sheet);
        ComplainSheet.activity = activity;
        return dialog;
    }


    static public Dialog showSheet(Activity activity, ComplainSheet.OnActionSheetSelected actionSheetSelected, DialogInterface.OnCancelListener onCancelListener) {
        // When the cached dialog is reused for the same Activity, this call's arguments are
        // unused: the callback and cancel listener from the first build stay in effect.
        if (dialog == null) {
            MLog.e("dialog", "dialog初始化");
            // Only create the dialog if it doesn't exist
            dialog = createDialog(activity, actionSheetSelected, onCancelListener);
        } else if (ComplainSheet.activity != activity) {
            // If the cached dialog is for another Activity, recreate it
            dialog = createDialog(activity, actionSheetSelected, onCancelListener);
        }
        dialog.show();
        return dialog;
    }

    public interface OnActionSheetSelected {
        void onSelected(int selectValue);
    }
}
