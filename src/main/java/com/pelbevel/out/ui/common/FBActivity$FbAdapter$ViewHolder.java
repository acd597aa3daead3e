package com.pelbevel.out.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelbevel.out.support.image.CircleImageView;

class FBActivity$FbAdapter$ViewHolder {
    @InjectView(value=2131362070)
    TextView mDatetime;
    @InjectView(value=2131361845)
    CircleImageView mIcon;
    @InjectView(value=2131362072)
    TextView mTextView2;
    final FBActivity$FbAdapter adapter;

    /**
     * Binds its fields at construction; one holder is made for each inflated row view.
     */
    FBActivity$FbAdapter$ViewHolder(FBActivity$FbAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
