/*
 * Shows a full-screen friend-management list in a dialog that closes only through its close
 * button, which also notifies the FRIEND_CHANGE observer. The Dialog, its Activity and the list
 * adapter are held in static fields. show rebuilds them through createDialog when nothing is
 * cached or the Activity differs. It then always passes the given friends to the adapter before
 * showing.
 */
package com.pelbevel.out.support.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.MangerFriendAdapter;
import com.pelbevel.out.support.Observer.ObserverManager;

import java.util.List;

public class ManagerFriendDialog {
    private static Dialog dialog;
    private static Activity activity;
    private static MangerFriendAdapter adapter;

    static public Dialog show(Activity activity, List friends) {
        if (dialog == null) {
            // Only create the dialog if it doesn't exist
            dialog = createDialog(activity, friends);
        } else if (ManagerFriendDialog.activity != activity) {
            // If the cached dialog is for another Activity, recreate it
            dialog = createDialog(activity, friends);
        }
        // This runs on every call, so a reused dialog still gets the newest list. It depends on
        // createDialog having set adapter at least once.
        adapter.setFriends(friends);
        dialog.show();
        return dialog;
    }

    static private Dialog createDialog(Activity activity, List friends) {
        ManagerFriendDialog.activity = activity;
        final Dialog dialog = new Dialog(activity, R.style.SheetDialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout sheet = (LinearLayout) inflater.inflate(R.layout.dialog_near_user_manager, null);
        sheet.setMinimumWidth(10000);
        // Width and height minimums beyond any screen size make the sheet fill the window in both
        // directions.
        sheet.setMinimumHeight(10000);

        ListView listView = (ListView) sheet.findViewById(R.id.friend_manger_list);
        // The adapter is created per build; show hands it the current friends on every opening.
        MangerFriendAdapter mangerFriendAdapter = new MangerFriendAdapter(activity);
        listView.setAdapter(mangerFriendAdapter);
        adapter = mangerFriendAdapter;

        //关闭按钮
        FrameLayout closeButton = (FrameLayout) sheet.findViewById(R.id.near_manager_dialog_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls update with two empty strings on the observer registered under
                // FRIEND_CHANGE, before the dialog closes.
                ObserverManager.getObserver("FRIEND_CHANGE").update("", "");
                dialog.dismiss();
            }
        });
        // Configure Dialog
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.y = -1000;
        wlp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wlp);

        // With both flags false, the back key and outside touches do nothing, so the close button
        // is the only way to close the dialog.
        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(sheet);
        return dialog;
    }
}
