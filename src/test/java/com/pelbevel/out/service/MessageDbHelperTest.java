/*
 * Fills MessageDbHelper with messages, users and the emoji table, then drops its singleton so a
 * new helper reopens the same database. After the reopen it checks that counts, conversation
 * lists, follows and emoji lookups are read back from disk. A second round unfollows a user and
 * deletes one conversation before reopening again. A last step signs in another uid to show that
 * reads are scoped to the current user.
 */
package com.pelbevel.out.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.api.API;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.UserStatusUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local store of conversations, users and emoji, as it stands after the app restarts. */
public class MessageDbHelperTest extends JobTestBase {

	private static final int ME = 7;

	/**
	 * Every message is addressed to ME and carries a seq id that Config.genetorNumb builds from
	 * the sender and ME, so all messages from one sender share one conversation.
	 */
	private static OutMessage message(int from, int style, boolean read, int createdAt) {
		OutMessage m = new OutMessage();
		m.setUid(ME);
		m.setFromUid(from);
		m.setToUid(ME);
		m.setSeqId(Config.genetorNumb(from, ME));
		m.setStyle(style);
		m.setMsgIsNull(false);
		m.setIsRead(read);
		m.setCreateTime(createdAt);
		m.setContent("hi " + from);
		return m;
	}

	private static UserInfo user(int uid, String nick, boolean follow) {
		UserInfo u = new UserInfo();
		u.setUid(ME);
		u.setTargetUid(uid);
		u.setNick(nick);
		u.setIsFollow(follow);
		u.setIsNull(false);
		return u;
	}

	/** The process ends and starts again: a new helper opens the same database file. */
	private static MessageDbHelper restart() throws Exception {
		// Clearing the static field through reflection makes init build a fresh helper instead of
		// keeping the cached one.
		Field instance = MessageDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		MessageDbHelper.init(context());
		return MessageDbHelper.getInstance();
	}

	@Test
	public void conversationsCountsFollowsAndEmojiSurviveARestart() throws Exception {
		UserStatusUtils.saveUserInfo(ME, "Me", 1, true, "tk");
		MessageDbHelper db = MessageDbHelper.getInstance();
		// Worked counts: sender 8 gives one unread greeting, and sender 9 gives two unread plain
		// messages and one read one, so unread for ME is 2 + 1 = 3.
		db.saveMessages(Arrays.asList(message(8, Contants.GREET_STYLE, false, 100), message(9, Contants.MSG_STYLE, false, 200),
				message(9, Contants.MSG_STYLE, false, 300), message(9, Contants.MSG_STYLE, true, 150)));
		// An empty batch must be accepted and change nothing.
		db.saveMessages(new ArrayList());
		db.saveUserInfos(Arrays.asList(user(8, "Ann", true), user(9, "Bob", false)));
		db.saveEmojis(API.initEmojiList());

		db = restart();
		assertEquals(1, db.getGreetConversations().size());
		assertEquals(1, db.getUnreadGreetConversations().size());
		List chats = db.getStrangerConversations();
		assertEquals(1, chats.size());
		assertEquals(2, db.countUnreadInSeq(Config.genetorNumb(9, ME)));
		assertEquals(1, db.countUnreadGreet());
		assertEquals(3, db.countUnreadByUid(ME));
		assertEquals(1, db.findMessagesFromId(8).size());
		assertTrue(db.isFollowing(8));
		assertFalse(db.isFollowing(9));
		assertEquals("Ann", ((UserInfo) db.getFollowUserInfos().get(0)).getNick());
		assertEquals("Bob", db.findValidUserInfo(9).getNick());
		assertEquals(12, db.getAllEmojis().size());
		assertEquals("assets://emoji/89d14bd8781d3aa4279b4299b3d47b0b.png", db.findEmojiByText("干嘛呢").getUrl());

		db.unfollowUser(8);
		// Deleting sender 9's conversation removes its two unread messages and leaves only the
		// greeting: 3 - 2 = 1.
		db.deleteMessage(Config.genetorNumb(9, ME));
		db = restart();
		assertFalse(db.isFollowing(8));
		assertEquals(0, db.getStrangerConversations().size());
		assertEquals(1, db.countUnreadByUid(ME));

		// Once another uid is signed in, the same helper finds none of ME's greetings or users.
		UserStatusUtils.saveUserInfo(ME + 1, "Other", 2, true, "tk2");
		assertEquals(0, db.getGreetConversations().size());
		assertNull(db.findUserInfo(9));
	}
}
