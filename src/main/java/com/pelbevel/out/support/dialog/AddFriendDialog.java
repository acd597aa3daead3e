/*
 * Shows a full-size dialog anchored to the bottom, with a text field and search button, three
 * ripple entries, and a transparent area that closes it. Like ActionSheet, show reuses one cached
 * Dialog unless called from a different Activity, and createDialog records that Activity before
 * building. Each control reports an OnActionSelected id; only SEARCH also carries the typed text
 * and the EditText.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.LayoutRipple;
import com.pelbevel.out.R;

public class AddFriendDialog {

    private static Dialog dialog;
    private static Activity activity;

    /**
     * A reused dialog keeps the callback and cancel listener from the call that built it, so the
     * arguments passed here then have no effect.
     */
    public static Dialog show(Activity activity, final OnActionSelected selected, DialogInterface.OnCancelListener listener) {

        if (dialog == null) {
            dialog = createDialog(activity, selected, listener);
        } else if (AddFriendDialog.activity != activity) {
            dialog = createDialog(activity, selected, listener);
        }

        dialog.show();

        return dialog;
    }

    private static Dialog createDialog(Activity activity, final OnActionSelected selected, DialogInterface.OnCancelListener listener) {
        // Stored first so the next show call compares against the Activity this dialog belongs to.
        AddFriendDialog.activity = activity;
        final Dialog dialog = new Dialog(activity, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mNavLayout = (LinearLayout) inflater.inflate(R.layout.addfriend_layout, null);
        // 这里需要设置setMinimumWidth才会在横屏时充满屏幕
        mNavLayout.setMinimumWidth(10000);
        // Like the width minimum above, this stretches the layout to fill the window height.
        mNavLayout.setMinimumHeight(10000);

        final EditText editText = (EditText) mNavLayout.findViewById(R.id.input_name);
        TextView button = (TextView) mNavLayout.findViewById(R.id.search_cell_btn_cancel);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text is read at click time, so an empty field arrives as an empty string. The
                // EditText itself is passed so the callback can act on the field.
                String username = editText.getText().toString();
                // Every handler checks for a null callback; with none, clicks on the entries do
                // nothing.
                if (selected != null) {
                    selected.onClick(OnActionSelected.SEARCH, username, editText);
                }
            }
        });

        LayoutRipple addfriend__weixin = (LayoutRipple) mNavLayout.findViewById(R.id.addfriend_weixin);
        addfriend__weixin.setRippleSpeed(120);
        addfriend__weixin.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (selected != null) {
                    // Share entries pass null for both content and view.
                    selected.onClick(OnActionSelected.WEIXIN , null,null);
                }
            }
        });


        LayoutRipple addfriend__kongjian = (LayoutRipple) mNavLayout.findViewById(R.id.addfriend_kongjian);
        addfriend__kongjian.setRippleSpeed(120);
        addfriend__kongjian.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (selected != null) {
                    selected.onClick(OnActionSelected.KONGJIAN, null,null);
                }
            }
        });


        LayoutRipple addfriend__sina = (LayoutRipple) mNavLayout.findViewById(R.id.addfriend_sina);
        addfriend__sina.setRippleSpeed(120);
        addfriend__sina.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (selected != null) {
                    selected.onClick(OnActionSelected.SINA, null,null);
                }
            }
        });


        FrameLayout frameLayout = (FrameLayout) mNavLayout.findViewById(R.id.transparent_view);

        // Calls dismiss rather than cancel, so the OnCancelListener is not run for this tap.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window w = dialog.getWindow();
        WindowManager.LayoutParams p = w.getAttributes();
        p.x = 0;
        p.y = -1000;
        p.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(p);
        // Outside touches do not cancel; the dialog closes through the transparent view or a
        // cancel such as the back key.
        dialog.setCanceledOnTouchOutside(false);
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }
        dialog.setContentView(mNavLayout);

        return dialog;


    }

    /**
     * Ids the dialog passes to onClick; content and view are non-null only for SEARCH.
     */
    public interface OnActionSelected {
        int SEARCH = 2;
        int WEIXIN = 3;
        int KONGJIAN = 4;
        int SINA = 5;
        void onClick(int id, String content, View view);
    }

}
