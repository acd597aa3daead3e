/*
 * Binds the view fields of DialogueNewActivity to views found by id in source, and wires five
 * click handlers to the activity's callLayout, face, takePic, back and setting methods. reset sets
 * all eleven bound fields back to null. Each findRequiredView call is given a description naming
 * the field or method that needs the view. ButterKnife uses it to report a view it cannot find.
 * inject has to run after the activity's layout is set, so that the ids resolve.
 */
package com.pelbevel.out.ui.message;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbevel.out.R;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.MyRelativeLayout;
import com.pelbevel.out.support.layout.SquareLayout;

public class DialogueNewActivity$$ViewInjector {
    /**
     * Each lookup casts the found view to the field's declared type. For call_layout and face, a
     * single lookup serves two bindings: the view is stored in the field and also gets the click
     * listener.
     */
    public static void inject(ButterKnife.Finder finder, final DialogueNewActivity target, Object source) {
        target.mEmoji = (ImageView) finder.findRequiredView(source, R.id.emoji, "field 'mEmoji'");
        target.mEdittext = (EditText) finder.findRequiredView(source, R.id.edittext, "field 'mEdittext'");
        target.mCameraSwitch = (CheckBox) finder.findRequiredView(source, R.id.camera_switch, "field 'mCameraSwitch'");
        target.mDataLayout = (SquareLayout) finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
        View view;
        view = finder.findRequiredView(source, R.id.call_layout, "field 'mCallLayout' and method 'callLayout'");
        target.mCallLayout = (RelativeLayout) view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before it calls
        // doClick, which forwards to the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.callLayout();
            }
        });
        target.mListview = (ListView) finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mAvatar = (RecyclingCircleImageView) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mNick = (TextView) finder.findRequiredView(source, R.id.nick, "field 'mNick'");
        target.mSex = (ImageView) finder.findRequiredView(source, R.id.sex, "field 'mSex'");
        target.mMyRelativeLayout = (MyRelativeLayout) finder.findRequiredView(source, R.id.myRelayoutout, "field 'mMyRelativeLayout'");
        View view1;
        view1 = finder.findRequiredView(source, R.id.face, "field 'mFace' and method 'face'");
        target.mFace = (ImageView) view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.face();
            }
        });
        // Shutter, back and setting bind only a method, so the activity keeps no field for these
        // views.
        finder.findRequiredView(source, R.id.shutter, "method 'takePic'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.takePic();
            }
        });
        finder.findRequiredView(source, R.id.back, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.back();
            }
        });
        finder.findRequiredView(source, R.id.setting, "method 'setting'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.setting();
            }
        });
    }

    /**
     * Only the view fields are cleared. The click listeners set by inject stay on their views.
     */
    public static void reset(DialogueNewActivity target) {
        target.mEmoji = null;
        target.mEdittext = null;
        target.mCameraSwitch = null;
        target.mDataLayout = null;
        target.mCallLayout = null;
        target.mListview = null;
        target.mAvatar = null;
        target.mNick = null;
        target.mSex = null;
        target.mMyRelativeLayout = null;
        target.mFace = null;
    }
}
