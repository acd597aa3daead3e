/*
 * Opens DialogueNewActivity for a tapped message row, passing the row's sequence id as SEQ_UID.
 */
package com.pelbevel.out.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.MessageListModel;

class MessageListActivity$5 implements AdapterView.OnItemClickListener {
    final MessageListActivity activity;

    MessageListActivity$5(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // initListView adds the new-friends header to the list, so positions are shifted by the
        // header count before models is indexed. With one header, tapping position 1 opens
        // models.get(0).
        int off = activity.mListview.getHeaderViewsCount();
        MessageListModel model = (MessageListModel) activity.models.get(position - off);
        Intent intent = new Intent();
        intent.setClass(activity.activity, DialogueNewActivity.class);
        intent.putExtra("SEQ_UID", model.outMessage.getSeqId());
        // The transition takes effect only when set right after startActivity.
        activity.activity.startActivity(intent);
        activity.activity.overridePendingTransition(R.anim.zoom_in, R.anim.rotate_out);
    }
}
