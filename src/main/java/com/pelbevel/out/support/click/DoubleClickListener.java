/*
 * Callback pair for telling a view's single clicks apart from its double clicks.
 */
package com.pelbevel.out.support.click;

import android.view.View;

public interface DoubleClickListener {

    void onDoubleClick(View v);

    void onSingleClick(View v);
}
