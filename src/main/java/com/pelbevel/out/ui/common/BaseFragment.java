package com.pelbevel.out.ui.common;

import android.support.v4.app.Fragment;

/**
 * Base for the app's fragments: the log tags that the fragments read.
 */
public class BaseFragment extends Fragment {

	public String TAG = BaseFragment.this.getClass().getSimpleName();
	protected String tag = TAG;

}
