/*
 * A long press on a message row records its index in models and shows the delete dialog, whose
 * confirm button reads that index.
 */
package com.pelbevel.out.ui.message;

import android.view.View;
import android.widget.AdapterView;

class MessageListActivity$6 implements AdapterView.OnItemLongClickListener {
    final MessageListActivity activity;

    MessageListActivity$6(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int off = activity.mListview.getHeaderViewsCount();
        activity.selectedPosition = position - off;
        activity.showDeleteDialog();
        // Returning true consumes the long press, so no item click follows.
        return true;
    }
}
