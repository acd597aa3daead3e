/*
 * Binds the friend-list row holder to its views. inject looks up the avatar, nickname, sex icon
 * and cancel button in the source by id and casts each to its field type, and reset clears all
 * four references.
 */
package com.pelbevel.out.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gc.materialdesign.views.ButtonIcon;
import com.pelbevel.out.R;
import com.pelbevel.out.support.image.RecyclingCircleImageView;

public class MangerFriendAdapter$ViewHolder$$ViewInjector {
    /**
     * Each lookup is required, so a row layout that lacks any of these ids fails here, and the
     * quoted field name labels that failure.
     */
    public static void inject(ButterKnife.Finder finder, MangerFriendAdapter.ViewHolder target, Object source) {
        target.mAvatar = (RecyclingCircleImageView) finder.findRequiredView(source, R.id.photo_iv, "field 'mAvatar'");
        target.mNick = (TextView) finder.findRequiredView(source, R.id.nick_tv, "field 'mNick'");
        target.mSex = (ImageView) finder.findRequiredView(source, R.id.sex_iv, "field 'mSex'");
        target.mCancle = (ButtonIcon) finder.findRequiredView(source, R.id.cancle, "field 'mCancle'");
    }

    public static void reset(MangerFriendAdapter.ViewHolder target) {
        target.mAvatar = null;
        target.mNick = null;
        target.mSex = null;
        target.mCancle = null;
    }

}
