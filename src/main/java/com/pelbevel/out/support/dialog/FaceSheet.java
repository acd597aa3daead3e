/*
 * Shows a bottom sheet with a grid of emojis and hands the tapped emoji to the Activity that
 * opened it. The Dialog and its Activity are cached in static fields. show rebuilds through
 * createDialog only when nothing is cached or the Activity differs, and otherwise shows the
 * existing dialog again.
 */
package com.pelbevel.out.support.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.FaceSheetApdater;
import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.ui.message.DialogueNewActivity;
import com.pelbevel.out.ui.message.FriendGreetActivity;
import com.pelbevel.out.ui.near.NearCallActivity;

import java.util.List;

public class FaceSheet {
    private static Dialog dialog;
    private static Activity activity;

    static public Dialog show(Activity activity, FaceSheetApdater adapter, List<EmojiModel> emojis) {
        // On reuse for the same Activity, the adapter and emoji list passed here are ignored, and
        // the grid keeps the ones from the first build.
        if (dialog == null) {
            MLog.e("dialog", "dialog初始化");
            // Only create the dialog if it doesn't exist
            dialog = createDialog(activity, adapter, emojis);
        } else if (FaceSheet.activity != activity) {
            // If the cached dialog is for another Activity, recreate it
            dialog = createDialog(activity, adapter, emojis);
        }
        dialog.show();
        return dialog;
    }

    static private Dialog createDialog(final Activity activity, FaceSheetApdater faceSheetApdater, final List<EmojiModel> emojis) {
        // Stored so that show can detect a different Activity on the next call.
        FaceSheet.activity = activity;
        final Dialog dialog = new Dialog(activity, R.style.SheetDialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout sheet = (LinearLayout) inflater.inflate(R.layout.face_girdview, null);
        GridView gridview = (GridView) sheet.findViewById(R.id.face_gridview);
        sheet.setMinimumWidth(10000);
        gridview.setAdapter(faceSheetApdater);
        // The click listener captures this same list, so a grid position indexes into the list the
        // adapter was given.
        faceSheetApdater.setEmojis(emojis);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only these three Activity types receive the emoji. For any other Activity the
                // tap adds nothing but still dismisses the sheet.
                if (activity instanceof NearCallActivity) {
                    ((NearCallActivity) activity).addEmoji(emojis.get(position));
                } else if (activity instanceof DialogueNewActivity) {
                    ((DialogueNewActivity) activity).addEmoji(emojis.get(position));
                } else if (activity instanceof FriendGreetActivity) {
                    ((FriendGreetActivity) activity).addEmoji(emojis.get(position));
                }
                dialog.dismiss();
            }
        });
        // Configure Dialog
        final Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.y = -1000;
        wlp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wlp);

        // A tap outside the sheet cancels it without selecting an emoji.
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(sheet);
        return dialog;
    }
}
