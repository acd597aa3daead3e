/*
 * Binds the two BlackListActivity view fields from source by numeric resource id, and reset clears
 * them again; findRequiredView throws when a view is missing.
 */
package com.pelbevel.out.ui.common;

import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class BlackListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, BlackListActivity target, Object source) {
    target.mListview = (ListView) finder.findRequiredView(source, 2131361881, "field 'mListview'");
    target.mEmptyImageview = (ImageView) finder.findRequiredView(source, 2131361882, "field 'mEmptyImageview'");
  }

  public static void reset(BlackListActivity target) {
    target.mListview = null;
    target.mEmptyImageview = null;
  }
}
