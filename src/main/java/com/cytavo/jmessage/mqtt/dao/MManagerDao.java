package com.cytavo.jmessage.mqtt.dao;

import android.database.sqlite.SQLiteDatabase;

import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.ConversationBean;
import com.cytavo.jmessage.lifecycle.IdStack;
import com.cytavo.jmessage.mqtt.model.MConversation;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.mqtt.model.MRecord;
import com.cytavo.jmessage.utils.JobConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM store of the logged-in user: the greenDAO session plus the per-peer message tables.
 * A conversation ("<self>_<peer>") keeps the time of its last message, its unread count and the
 * job its last message referred to (0 for none).
 */
public class MManagerDao {

	private final DaoSession daoSession;

	public MManagerDao(DaoSession daoSession) {
		this.daoSession = daoSession;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}

	/**
	 * Stores the message with its peer (setting sqliteId and showTime) and updates its
	 * conversation. Types 25 and 26 (unfriend, profile update) are stored without touching the
	 * conversation. An unread message counts unless its chat is open.
	 */
	public synchronized MMessage insertOrReplace(MMessage msg) {
		int peer = msg.from == AppSession.userId ? msg.to : msg.from;
		MMessage.insert(msg, peer);
		if (msg.contentType != 25 && msg.contentType != 26) {
			MConversationDao dao = daoSession.getMConversationDao();
			MConversation c = dao.load(msg.conversationId);
			if (c == null) {
				c = new MConversation(msg.conversationId, peer, 0, 0, 0);
			}
			c.time = msg.time;
			c.jobId = 0;
			if (msg.refer != null && msg.refer.job != null) {
				c.jobId = msg.refer.job.jobId;
				daoSession.getMJobDao().insertOrReplace(JobConverter.toMJob(msg.refer.job));
			}
			if (msg.readStatus == 0 && !IdStack.getInstance().contains(peer)) {
				c.count++;
			}
			dao.insertOrReplace(c);
		}
		return msg;
	}

	public boolean isRecordType(String conversationId, int type) {
		return daoSession.getMReordDao().isRecord(new MRecord(conversationId, 0, type));
	}

	public void insertRecordByType(String conversationId, int type) {
		daoSession.getMReordDao().insertRecord(new MRecord(conversationId, 0, type));
	}

	public boolean isRecordJob(String conversationId, int jobId) {
		return daoSession.getMReordDao().isRecord(new MRecord(conversationId, jobId, 0));
	}

	public void insertRecordByJob(String conversationId, int jobId) {
		daoSession.getMReordDao().insertRecord(new MRecord(conversationId, jobId, 0));
	}

	/** Newest first; the conversations of one job make one entry with the job. */
	public List<ConversationBean> queryConversation() {
		return toBeans(daoSession.getMConversationDao().loadAll(), true);
	}

	public List<ConversationBean> queryConversationByJobId(int jobId) {
		return toBeans(daoSession.getMConversationDao().queryConversationByJobId(jobId), false);
	}

	/**
	 * With byJob, a job's entry shows its newest conversation and the sum of their unread counts.
	 * Conversations without a stored message are left out.
	 */
	private List<ConversationBean> toBeans(List<MConversation> list, boolean byJob) {
		Collections.sort(list, (a, b) -> Long.compare(b.time, a.time));
		List<ConversationBean> beans = new ArrayList<ConversationBean>();
		Map<Integer, ConversationBean> jobs = new HashMap<Integer, ConversationBean>();
		for (MConversation c : list) {
			MMessage last = MMessageDao.getInstance().queryLastestMessage(c.to);
			if (last == null) {
				continue;
			}
			ConversationBean bean = byJob ? jobs.get(c.jobId) : null;
			if (bean != null) {
				bean.count += c.count;
				continue;
			}
			bean = new ConversationBean();
			bean.conversationId = c.conversationId;
			bean.to = c.to;
			bean.time = c.time;
			bean.count = c.count;
			bean.jobId = c.jobId;
			bean.message = last;
			bean.toUserInfo = daoSession.getMProfileDao().load((long) c.to);
			if (byJob && c.jobId > 0) {
				bean.job = daoSession.getMJobDao().load((long) c.jobId);
				jobs.put(c.jobId, bean);
			}
			beans.add(bean);
		}
		return beans;
	}

	/** Deletes the conversation (all of its job's conversations for a job entry) with its messages and notes. */
	public void deleteConversation(ConversationBean bean) {
		if (bean.job != null) {
			for (MConversation c : daoSession.getMConversationDao().queryConversationByJobId(bean.jobId)) {
				delete(c.conversationId, c.to);
			}
		} else {
			delete(bean.conversationId, bean.to);
		}
	}

	private void delete(String conversationId, int peer) {
		daoSession.getMConversationDao().deleteByKey(conversationId);
		daoSession.getMReordDao().deleteByConversationId(conversationId);
		MMessageDao.getInstance().deleteAll(peer);
	}

	public void deleteAllConversation() {
		daoSession.getMConversationDao().deleteAll();
		daoSession.getMReordDao().deleteAll();
		SQLiteDatabase db = daoSession.getDatabase();
		for (String table : MMessageDao.getMessageTableList(db)) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
	}

	public int getNewMessageAllCount() {
		int count = 0;
		for (MConversation c : daoSession.getMConversationDao().loadAll()) {
			count += c.count;
		}
		return count;
	}

	public void cleanUnreadCountById(String conversationId) {
		daoSession.getMConversationDao().cleanUnreadCountById(conversationId);
	}
}
