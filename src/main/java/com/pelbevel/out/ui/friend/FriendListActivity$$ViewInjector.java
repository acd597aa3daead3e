/*
 * Binds the list view of FriendListActivity by resource id, failing with the field name if it is
 * absent; reset clears the reference.
 */
package com.pelbevel.out.ui.friend;

import android.widget.ListView;

import butterknife.ButterKnife;

public class FriendListActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, FriendListActivity sub, Object source)
    {
        sub.mListview = (ListView) finder.findRequiredView(source, 2131361881, "field 'mListview'");
    }

    public static void reset(FriendListActivity sub)
    {
        sub.mListview = null;
    }
}
