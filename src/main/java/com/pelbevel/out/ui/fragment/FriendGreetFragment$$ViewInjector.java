/*
 * Binds FriendGreetFragment's view fields and click handlers to views found in source, the object
 * ButterKnife.inject passes along with the fragment. inject looks up each id as a required view
 * and casts it to the field's declared type. For clickable views it attaches a
 * DebouncingOnClickListener that calls the matching fragment method. reset later clears only the
 * field references.
 */
package com.pelbevel.out.ui.fragment;

import butterknife.ButterKnife;

import com.pelbevel.out.R;

public class FriendGreetFragment$$ViewInjector {
    /**
     * Each findRequiredView call fails with an error naming the quoted description when the id is
     * absent from source, so every id here must exist in the inflated layout. The quoted method
     * names appear only in that message and need not match the methods actually called; for
     * example, btnCall's click runs showTextInput.
     */
    public static void inject(ButterKnife.Finder finder, final FriendGreetFragment fragment, Object source) {
        fragment.mEmoji = (android.widget.ImageView) finder.findRequiredView(source, R.id.camera_preview, "field 'mEmoji'");
        fragment.mEdittext = (android.widget.EditText) finder.findRequiredView(source, R.id.edittext, "field 'mEdittext'");
        fragment.mCameraSwitch = (android.widget.CheckBox) finder.findRequiredView(source, R.id.btnCamera, "field 'mCameraSwitch'");
        fragment.mDataLayout = (com.pelbevel.out.support.layout.SquareLayout) finder.findRequiredView(source, R.id.rlayout, "field 'mDataLayout'");
        fragment.mCallLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.call_layout, "field 'mCallLayout'");
        fragment.mListview = (android.widget.ListView) finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        fragment.mAvatar = (com.pelbevel.out.support.image.RecyclingCircleImageView) finder.findRequiredView(source, R.id.friend_avatar, "field 'mAvatar'");
        fragment.mNick = (android.widget.TextView) finder.findRequiredView(source, R.id.friend_name, "field 'mNick'");
        fragment.mSex = (android.widget.ImageView) finder.findRequiredView(source, R.id.gender, "field 'mSex'");
        android.view.View view;
        // The add_contact view is both stored in a field and given a click handler, so the lookup
        // is kept in a local before the cast.
        view = finder.findRequiredView(source, R.id.add_contact, "field 'mAddContact' and method 'addContact'");
        fragment.mAddContact = (android.widget.FrameLayout) view;
        // ButterKnife's debouncing listener ignores clicks that arrive before its posted re-enable
        // step has run, so a rapid repeat tap does not call addFriend twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                fragment.addFriend();
            }
        });
        fragment.mMyRelativeLayout = (com.pelbevel.out.support.layout.MyRelativeLayout) finder.findRequiredView(source, R.id.linearLayout, "field 'mMyRelativeLayout'");
        android.view.View faceView;
        faceView = finder.findRequiredView(source, R.id.face, "field 'mFace' and method 'face'");
        fragment.mFace = (android.widget.ImageView) faceView;
        faceView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                fragment.onFaceClick();
            }
        });
        // These four views are looked up only to attach listeners; no field keeps them, so reset
        // has nothing to clear for them.
        finder.findRequiredView(source, R.id.btnTakePhoto, "method 'takePic'").setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View clicked) {
                        fragment.onTakePicClick();
                    }
                });
        finder.findRequiredView(source, R.id.btnCall, "method 'camera'").setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View clicked) {
                        fragment.showTextInput();
                    }
                });
        finder.findRequiredView(source, R.id.back, "method 'back'").setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View clicked) {
                        fragment.onBackClick();
                    }
                });
        finder.findRequiredView(source, R.id.setting, "method 'setting'").setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View clicked) {
                        fragment.onComplainClick();
                    }
                });
    }

    /**
     * Nulls every field that inject assigned but leaves the click listeners attached to the views;
     * it takes no source because it only touches the fragment.
     */
    public static void reset(FriendGreetFragment target) {
        target.mEmoji = null;
        target.mEdittext = null;
        target.mCameraSwitch = null;
        target.mDataLayout = null;
        target.mCallLayout = null;
        target.mListview = null;
        target.mAvatar = null;
        target.mNick = null;
        target.mSex = null;
        target.mAddContact = null;
        target.mMyRelativeLayout = null;
        target.mFace = null;
    }
}
