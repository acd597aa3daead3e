package com.pelbevel.out.ui.message;

import core.callback.impl.PicDownloadResponce;

/**
 * Counts finished picture downloads, failed ones included. The callback that reaches total posts
 * 1234 and marks the messages loaded.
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
        // The message is still saved and shown, without its picture.
        onSuccess();
    }

    final MessageListActivity$8 outer;
    final int total;
}
