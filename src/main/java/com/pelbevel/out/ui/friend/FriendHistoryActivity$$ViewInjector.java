/*
 * Binds the two views of FriendHistoryActivity by resource id and clears them again;
 * findRequiredView fails with the quoted field name when a view is missing, and reset drops both
 * references.
 */
package com.pelbevel.out.ui.friend;

import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class FriendHistoryActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, FriendHistoryActivity sub, Object source)
    {
        sub.mListview = (ListView) finder.findRequiredView(source, 2131361881, "field 'mListview'");
        sub.mEmptyImageview = (ImageView) finder.findRequiredView(source, 2131361882, "field 'mEmptyImageview'");
    }

    public static void reset(FriendHistoryActivity sub)
    {
        sub.mListview = null;
        sub.mEmptyImageview = null;
    }
}
