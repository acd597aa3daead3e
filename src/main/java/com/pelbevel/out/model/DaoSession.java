/*
 * Holds one DAO per entity for a single session. The constructor clones each config from the
 * master's map, sets its identity scope to the requested type, builds the DAO over that clone and
 * registers it under its entity class. The session's settings and entity cache therefore stay
 * apart from other sessions. The getters hand out the three DAOs, which stay fixed for the
 * session's life.
 */
package com.pelbevel.out.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

	  private final DaoConfig outMessageConfig;
	    private final DaoConfig userInfoConfig;
	    private final DaoConfig emojiConfig;

	    private final OutMessageDao outMessageDao;
	    private final UserInfoDao userInfoDao;
	    private final EmojiDao emojiDao;

    public DaoSession(SQLiteDatabase database, IdentityScopeType type, Map daoConfigMap) {
        super(database);
        
        // Cloning keeps initIdentityScope from altering the shared config; a class missing from
        // the map yields null here and clone throws NullPointerException.
        outMessageConfig = ((DaoConfig) daoConfigMap.get(OutMessageDao.class)).clone();
        outMessageConfig.initIdentityScope(type);
        
        userInfoConfig = ((DaoConfig) daoConfigMap.get(UserInfoDao.class)).clone();
        userInfoConfig.initIdentityScope(type);
        
        emojiConfig = ((DaoConfig) daoConfigMap.get(EmojiDao.class)).clone();
        emojiConfig.initIdentityScope(type);
       
        outMessageDao = new OutMessageDao(outMessageConfig, this);
        userInfoDao = new UserInfoDao(userInfoConfig, this);
        emojiDao = new EmojiDao(emojiConfig, this);
       
        // Maps entity classes to their DAOs so generic session calls such as insert or load find
        // the right one.
        registerDao(OutMessage.class, outMessageDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(Emoji.class, emojiDao);
       
    }

	public OutMessageDao getOutMessageDao() {
		return outMessageDao;
	}


	public UserInfoDao getUserInfoDao() {
		return userInfoDao;
	}
	
	public EmojiDao getEmojiDao(){
		return emojiDao;
	}
	

}
