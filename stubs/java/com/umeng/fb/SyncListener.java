package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Stand-in for the Umeng feedback SDK: told when Conversation.sync has finished, with the
 * conversation's replies (stored and new) in stored order.
 */
public interface SyncListener {

	void onSynced(List<Reply> replies);
}
