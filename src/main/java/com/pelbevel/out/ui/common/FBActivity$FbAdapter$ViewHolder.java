/*
 * Holds the three views of one feedback row. The constructor fills them by calling
 * ButterKnife.inject on the freshly inflated row view, which runs the matching generated injector.
 */
package com.pelbevel.out.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelbevel.out.R;
import com.pelbevel.out.support.image.CircleImageView;

class FBActivity$FbAdapter$ViewHolder {
    @InjectView(value=R.id.datetime)
    TextView mDatetime;
    @InjectView(value=R.id.icon)
    CircleImageView mIcon;
    @InjectView(value=R.id.textView2)
    TextView mTextView2;
    final FBActivity$FbAdapter adapter;

    FBActivity$FbAdapter$ViewHolder(FBActivity$FbAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
