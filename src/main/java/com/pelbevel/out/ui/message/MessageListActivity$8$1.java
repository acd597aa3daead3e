package com.pelbevel.out.ui.message;

import core.callback.impl.PicDownloadResponce;

/**
 * Counts successful picture downloads. The callback that reaches total posts 1234 and marks the
 * messages loaded. Failures are not counted.
 */
class MessageListActivity$8$1 implements PicDownloadResponce {

    MessageListActivity$8$1(MessageListActivity$8 activity, int count) {
        total = count;
        outer = activity;
    }

    @Override
    public void onSuccess() {
        MessageListActivity.downloadCount++;
        if (MessageListActivity.downloadCount == total) {
            outer.activity.handler.sendEmptyMessage(1234);
            outer.activity.messagesLoaded = true;
        }
    }

    @Override
    public void onFailure() {

    }

    final MessageListActivity$8 outer;
    final int total;
}
