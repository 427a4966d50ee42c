/*
 * Builds the per-session set of five DAOs from the config map that DaoMaster registered. For each
 * DAO it clones the shared config, gives the clone the requested identity scope type, builds the
 * DAO over it and registers it under its entity class so generic session calls find it. The
 * getters hand out those same DAO instances, and clear empties their identity caches in a fixed
 * order.
 */
package com.cytavo.jmessage.mqtt.dao;

import android.database.sqlite.SQLiteDatabase;

import com.cytavo.jmessage.bean.response.ProfileResponseBean;
import com.cytavo.jmessage.mqtt.model.MConversation;
import com.cytavo.jmessage.mqtt.model.MJob;
import com.cytavo.jmessage.mqtt.model.MRecord;
import com.cytavo.jmessage.mqtt.model.PMProtocal;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones; each holds the identity scope that clear() empties.
     */
    private final DaoConfig pMProtocalDaoConfig;
    private final DaoConfig mJobDaoConfig;
    private final DaoConfig mConversationDaoConfig;
    private final DaoConfig mProfileDaoConfig;
    private final DaoConfig mRecordDaoConfig;

    private final PMProtocalDao pMProtocalDao;
    private final MJobDao mJobDao;
    private final MConversationDao mConversationDao;
    private final ProfileDao mProfileDao;
    private final MRecordDao mRecordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope set up below local to this session instead of changing the
        // config held by DaoMaster; a DAO class missing from the map would make get return null
        // and the clone call throw.
        pMProtocalDaoConfig = daoConfigMap.get(PMProtocalDao.class).clone();
        pMProtocalDaoConfig.initIdentityScope(type);
        
        mJobDaoConfig = daoConfigMap.get(MJobDao.class).clone();
        mJobDaoConfig.initIdentityScope(type);

        mConversationDaoConfig = daoConfigMap.get(MConversationDao.class).clone();
        mConversationDaoConfig.initIdentityScope(type);
        
        mProfileDaoConfig = daoConfigMap.get(ProfileDao.class).clone();
        mProfileDaoConfig.initIdentityScope(type);
        
        mRecordDaoConfig = daoConfigMap.get(MRecordDao.class).clone();
        mRecordDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO reads its config
        // when constructed.
        pMProtocalDao = new PMProtocalDao(pMProtocalDaoConfig, this);
        mJobDao = new MJobDao(mJobDaoConfig, this);
        mConversationDao = new MConversationDao(mConversationDaoConfig, this);
        mProfileDao = new ProfileDao(mProfileDaoConfig, this);
        mRecordDao = new MRecordDao(mRecordDaoConfig, this);
     

        registerDao(PMProtocal.class, pMProtocalDao);
        registerDao(MJob.class, mJobDao);
        registerDao(MConversation.class, mConversationDao);
        // ProfileDao is registered under ProfileResponseBean, so session-level calls with that
        // bean type are routed to this DAO.
        registerDao(ProfileResponseBean.class, mProfileDao);

        registerDao(MRecord.class, mRecordDao);
    }
    
    /**
     * Any exception is swallowed; one thrown by an earlier scope skips the clear of every scope
     * after it, in the order listed.
     */
    public void clear() {
    	try {
    		pMProtocalDaoConfig.getIdentityScope().clear();
    		mJobDaoConfig.getIdentityScope().clear();
    		mConversationDaoConfig.getIdentityScope().clear();
    		mProfileDaoConfig.getIdentityScope().clear();

    		mRecordDaoConfig.getIdentityScope().clear();
		} catch ( Exception e) {
		}
    }

	public PMProtocalDao getPMProtocalDao() {
		return pMProtocalDao;
	}

	public MJobDao getMJobDao() {
		return mJobDao;
	}
	
	public MConversationDao getMConversationDao() {
		return mConversationDao;
	}
	

	public ProfileDao getMProfileDao() {
		return mProfileDao;
	}

	public MRecordDao getMReordDao() {
		return mRecordDao;
	}

}
