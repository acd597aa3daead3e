/*
 * Keeps one process-wide holder of the DAO session for message, user info and emoji records, and
 * exposes the queries the app runs on them. init must run once with a Context before getInstance
 * returns anything but null; it opens the database through getDaoSession and caches the three
 * DAOs. Most queries read the current user's uid from UserStatusUtils and filter on the UID
 * column, so rows of other accounts in the same database are left out. Single saves go straight
 * through a DAO, while the list saves wrap their inserts in one transaction on the shared session.
 */
package com.pelbevel.out.service;

import android.content.Context;
import android.database.DatabaseUtils;

import com.pelbevel.out.model.DaoMaster;
import com.pelbevel.out.model.DaoMaster$DevOpenHelper;
import com.pelbevel.out.model.DaoMaster$OpenHelper;
import com.pelbevel.out.model.DaoSession;
import com.pelbevel.out.model.Emoji;
import com.pelbevel.out.model.EmojiDao;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.OutMessageDao;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.model.UserInfoDao;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.UserStatusUtils;

import java.util.List;

public class MessageDbHelper {

	/**
	 * Shared session; the list-saving methods run their transactions on it.
	 */
	DaoSession daoSession;
	private OutMessageDao outMessageDao;
	private UserInfoDao userInfoDao;
	private EmojiDao emojiDao;
	/**
	 * Set once by init and null until then.
	 */
	private static MessageDbHelper instance;
	private DaoMaster daoMaster;
	

	public static MessageDbHelper getInstance() {
		return instance;
	}

	/**
	 * Double-checked so concurrent first calls build one helper; the Context of the first call
	 * opens the database and later calls do nothing.
	 */
	public static void init(Context context) {

		if (instance == null) {
			synchronized (MessageDbHelper.class) {
				if (instance == null) {
					instance = new MessageDbHelper();
					instance.daoSession = instance.getDaoSession(context);
					instance.outMessageDao = instance.daoSession
							.getOutMessageDao();
					instance.userInfoDao = instance.daoSession.getUserInfoDao();
					instance.emojiDao=instance.daoSession.getEmojiDao();
				}
			}
		}

	}
	
	/**
	 * queryRaw appends this text to the entity SELECT. Grouping by SEQ_ID yields one row per
	 * conversation sequence, newest CREATE_TIME first, and IS_READ != 1 keeps only sequences that
	 * have an unread greeting row.
	 */
	public List getUnreadGreetConversations() {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		return outMessageDao
				.queryRaw("WHERE  UID = " + uid + " AND STYLE = "
						+ Contants.GREET_STYLE + " AND IS_READ != 1 GROUP BY SEQ_ID ORDER BY CREATE_TIME DESC ");
	}
	
	/**
	 * Returns the unread-only list of getUnreadGreetConversations, not the full list of
	 * getGreetConversations.
	 */
	public List getGreetConversationList() {
		return getUnreadGreetConversations();
	}

	/**
	 * Same grouping as the greet lists but for MSG_STYLE rows, read or not.
	 */
	public List getStrangerConversations() {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		return outMessageDao.queryRaw("WHERE  UID = " + uid + " AND STYLE = "
				+ Contants.MSG_STYLE + "  GROUP BY SEQ_ID ORDER BY CREATE_TIME DESC ");
	}
	
	public List getGreetConversations() {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		return outMessageDao
				.queryRaw("WHERE  UID = " + uid + " AND STYLE = "
						+ Contants.GREET_STYLE + "  GROUP BY SEQ_ID ORDER BY CREATE_TIME DESC ");
	}

	/**
	 * insertOrReplace overwrites a row with the same key; the returned value is the row id.
	 */
	public long saveMessage(OutMessage outMessage) {
		return outMessageDao.insertOrReplace(outMessage);
	}

	public OutMessage loadMessage(long id) {
		return outMessageDao.load(id);
	}

	public long saveUserInfo(UserInfo userInfo) {
		return userInfoDao.insertOrReplace(userInfo);
	}

	public UserInfo loadUserInfo(long id) {
		return userInfoDao.load(id);
	}

	/**
	 * Rows flagged IS_NULL, one per TARGET_UID.
	 */
	public List findNullUserInfos() {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		
		return userInfoDao.queryRaw("WHERE  UID = " + uid + " AND IS_NULL != 0 GROUP BY TARGET_UID");
	}

	public List findNullMessages() {
		int uid = UserStatusUtils.getCurrentUser().getUid();

		return outMessageDao.queryRaw("WHERE UID = " + uid + " AND MSG_IS_NULL = 1");
	}

	/**
	 * Same lookup as findUserInfo but skips rows flagged IS_NULL; returns the first match, or null
	 * when there is none.
	 */
	public UserInfo findValidUserInfo(long targetUid) {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		List userInfos = userInfoDao.queryRaw("WHERE  UID = " + uid
				+ " AND  TARGET_UID = " + targetUid + " AND IS_NULL = 0");
		if (userInfos==null||userInfos.size() < 1) {
			return null;
		}
		return (UserInfo) userInfos.get(0);
	}

	public UserInfo findUserInfo(long targetUid) {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		List userInfos = userInfoDao.queryRaw("WHERE  UID = " + uid
				+ " AND  TARGET_UID = " + targetUid);
		if (userInfos==null||userInfos.size() < 1) {
			return null;
		}
		return (UserInfo) userInfos.get(0);
	}
	
	/**
	 * Greeting rows whose FROM_ID equals fromId, oldest first.
	 */
	public List findMessagesFromId(int fromId) {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		return outMessageDao.queryRaw("WHERE  UID = " + uid
				+ " AND STYLE = "+Contants.GREET_STYLE+"  AND FROM_ID =" + fromId+" ORDER BY CREATE_TIME ASC ");
	}
	
	public List findMessagesBySeq(long seqUid) {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		return outMessageDao.queryRaw("WHERE  UID = " + uid
				+ " AND SEQ_ID = " + seqUid);
	}

	/**
	 * Followed users, one row per TARGET_UID, most recently updated first.
	 */
	public List getFollowUserInfos() {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		return userInfoDao
				.queryRaw("WHERE  UID = " + uid + " AND IS_FOLLOW = 1 GROUP BY TARGET_UID ORDER BY UPDATA_TIME DESC ");
	}
	
	// 取消对该用户的关注
	public void unfollowUser(int targetId) {
		// Clears the follow flag on every stored row for this target, then writes them back in one
		// transaction; when nothing matches, saveUserInfos returns without writing.
		int uid = UserStatusUtils.getCurrentUser().getUid();
		 List  userPs= userInfoDao.queryRaw("WHERE  UID = " + uid
				+ "  AND TARGET_UID =" + targetId );
		 for (UserInfo up : (List<UserInfo>) userPs) {
			 up.setIsFollow(false);
		}
		 saveUserInfos(userPs);
	}

	/**
	 * Here uid is the other user; the owner filter uses the current user's id.
	 */
	public boolean isFollowing(int uid) {
		int hostUid = UserStatusUtils.getCurrentUser().getUid();
		List userPs = userInfoDao.queryRaw("WHERE  UID = " + hostUid
				+ " AND IS_FOLLOW = 1 AND TARGET_UID =" + uid);
		return userPs!=null&&!userPs.isEmpty();
	}
	
	/**
	 * The id is a sequence id: every message of that sequence owned by the current user is deleted
	 * in one transaction, and an empty match returns early.
	 */
	public void deleteMessage(long id) {
		int hostUid = UserStatusUtils.getCurrentUser().getUid();
		List<OutMessage> ms = outMessageDao.queryRaw("WHERE  UID = " + hostUid
				+ " AND SEQ_ID = " + id);
		if (ms==null||ms.isEmpty()) {
			return;
		}
		outMessageDao.deleteInTx(ms);
	}

	/**
	 * Counts by the given uid rather than the current user, across all styles and including rows
	 * flagged MSG_IS_NULL; queryNumEntries runs a COUNT with this WHERE text.
	 */
	public long countUnreadByUid(int uid) {

		return DatabaseUtils.queryNumEntries(outMessageDao.getDatabase(),
				outMessageDao.getTablename(), "UID = " + uid
						+ " AND IS_READ != 1");
	}

	/**
	 * Counts only normal-message rows in one sequence that are not flagged MSG_IS_NULL.
	 */
	public long countUnreadInSeq(long seq) {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		return DatabaseUtils
				.queryNumEntries(
						outMessageDao.getDatabase(),
						outMessageDao.getTablename(),
						"UID = " + uid + " AND SEQ_ID =" + seq
								+ " AND IS_READ != 1 AND STYLE ="
								+ Contants.MSG_STYLE + " AND MSG_IS_NULL = 0");
	}
	
	/**
	 * Loads the matching greeting rows and returns their size instead of running a COUNT; a null
	 * list counts as 0.
	 */
	public long countUnreadGreet() {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		  List ms= outMessageDao
								.queryRaw("WHERE  UID = " + uid
								+ " AND IS_READ != 1 AND STYLE ="
								+ Contants.GREET_STYLE + " AND MSG_IS_NULL = 0");
		  return ms==null?0:ms.size();
	}

	/**
	 * Null or empty lists write nothing; otherwise every message is inserted or replaced inside
	 * one transaction, so an exception partway leaves none of the batch written.
	 */
	public void saveMessages(final List outMessages) {
		if (outMessages == null || outMessages.isEmpty())
			return;

		daoSession.runInTx(new Runnable() {
			public void run() {
				for (OutMessage outMessage : (List<OutMessage>) outMessages) {
					daoSession.insertOrReplace(outMessage);
				}

			}
		});

	}

	/**
	 * Same transactional pattern as saveMessages, for UserInfo rows; unfollowUser relies on it.
	 */
	public void saveUserInfos(final List userInfos) {
		if (userInfos == null || userInfos.isEmpty())
			return;

		daoSession.runInTx(new Runnable() {
			public void run() {
				for (UserInfo userInfo : (List<UserInfo>) userInfos) {
					daoSession.insertOrReplace(userInfo);
				}

			}
		});

	}
	
	/**
	 * Same transactional pattern, for Emoji rows.
	 */
	public void saveEmojis(final List ems) {
		if (ems == null || ems.isEmpty())
			return;

		daoSession.runInTx(new Runnable() {
			public void run() {
				for (Emoji em : (List<Emoji>) ems) {
					daoSession.insertOrReplace(em);
				}

			}
		});

	}
	
	/**
	 * Not filtered by user; ordered by EMOJI text descending.
	 */
	public List getAllEmojis() {

		return  emojiDao.queryRaw("ORDER BY EMOJI DESC ");
	}
	
	/**
	 * Passes the text as a bound argument, so a null argument becomes the text "null". Returns the
	 * first match or null.
	 */
	public Emoji findEmojiByText(String emojiTxt) {
		List<Emoji>  ems= emojiDao.queryRaw("WHERE  EMOJI = ?", String.valueOf(emojiTxt));
		return ems!=null&&ems.size()>0?ems.get(0):null;

	}
	
	/**
	 * First message of a sequence for the current user, or null when the sequence has none.
	 */
	public OutMessage findMessageBySeq(long seq) {
		int uid = UserStatusUtils.getCurrentUser().getUid();
		List<OutMessage> ms= outMessageDao
				.queryRaw("WHERE  UID = " + uid + " AND SEQ_ID = " + seq);
		return ms!=null&&ms.size()>0?ms.get(0):null;
	}

	/**
	 * Opens the writable database named Contants.DB_NAME once and caches the DaoMaster built on
	 * it.
	 */
	public DaoMaster getDaoMaster(Context context) {
		if (daoMaster == null) {
			DaoMaster$OpenHelper helper = new DaoMaster$DevOpenHelper(context,
					Contants.DB_NAME, null);
			daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return daoMaster;
	}

	/**
	 * Builds the session from the cached DaoMaster on the first call and returns that same session
	 * afterwards.
	 */
	public DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = getDaoMaster(context);
			}
			daoSession = daoMaster.newSession();
		}
		return daoSession;
	}

}
