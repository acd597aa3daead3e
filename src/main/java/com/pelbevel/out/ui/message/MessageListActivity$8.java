/*
 * Handles the message.batch_show reply requested by fetchMessageDetails. JSONHelper is given the
 * reply text and activity.unreadMessages, and returns strings that are used as picture paths. One
 * PicTask is submitted per path, and each task's callback counts completions against the batch
 * total. The last completion posts 1234, so the handler saves the messages and refreshes the list.
 */
package com.pelbevel.out.ui.message;

import com.android.volley.VolleyError;
import com.pelbevel.out.support.JSONHelper;
import com.pelbevel.out.support.network.responce.ResponceModel;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.PicTask;

import java.util.List;

class MessageListActivity$8 implements HttpResponse.NetWorkResponse {


    MessageListActivity$8(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object object) {
        downloadPictures((ResponceModel) object);
    }

    @Override
    public void onError(VolleyError error, Object errorContext) {
        showError(error, (ResponceModel) errorContext);
    }

    /**
     * A null reply model shows nothing; otherwise its error message is toasted.
     */
    public void showError(VolleyError error, ResponceModel model) {
        if (model != null)
            activity.showToast(model.errorMsg);
    }

    public void downloadPictures(ResponceModel model) {
        List messages = JSONHelper.parseMessages("" + model.responceData.get("message.batch_show"), activity.unreadMessages);

        // With no picture to download the batch is saved and shown at once.
        int total = messages.size();
        if (total == 0) {
            activity.handler.sendEmptyMessage(1234);
            activity.messagesLoaded = true;
        }
        // 每批下载重新计数
        MessageListActivity.downloadCount = 0;
        String url = "";
        PicTask task = null;
        for (int i = 0; i < total; i++) {
            url = (String) messages.get(i);

            task = new PicTask();
            task.setPicPath(url);
            // Every callback in the batch gets the same total, so the shared downloadCount reaches
            // it on the last finished download.
            task.setCallback(new MessageListActivity$8$1(this, total));
            CoreLooper.getInstance().submit(task);
        }
    }

    final MessageListActivity activity;
}
