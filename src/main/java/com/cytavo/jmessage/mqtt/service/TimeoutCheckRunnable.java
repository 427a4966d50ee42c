/*
 * Resend loop for unacknowledged outgoing messages, run on IMService's one-thread executor. After
 * a 15 s wait it loads the user's stored PMProtocal rows, resends those past their deadline up to
 * twice, then marks them failed and deletes them, and sleeps 15 s between passes. It stops when no
 * rows remain or mInternetConnect goes false, clearing mCheckThreadRunning either way.
 */
package com.cytavo.jmessage.mqtt.service;

import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.dao.PMProtocalDao;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.mqtt.model.PMProtocal;

import java.util.ArrayList;
import java.util.List;

class TimeoutCheckRunnable implements Runnable {

	final IMService service;

	TimeoutCheckRunnable(IMService service) {
		this.service = service;
	}

	@Override
	public void run() {
		System.out.println("[[startTimeoutSendCheckThread]] begin run");
		service.mCheckThreadRunning.set(true);
		try {
			Thread.sleep(15000L);
		} catch (Exception e) {
			e.printStackTrace();
		}

		while (service.mInternetConnect.get()) {
			long systemCurrent = System.currentTimeMillis();
			List<PMProtocal> list = null;
			list = service.mDataDao
					.queryBuilder()
					.where(PMProtocalDao.Properties.OwnerId
							.eq(service.mUserId)).build().forCurrentThread()
					.list();
			// Giving up under the same monitor that sendMessage and handleConnectToServer test
			// lets them submit a fresh check once this one has stopped.
			synchronized (service.mCheckThreadRunning) {
				if (list == null || list.size() == 0) {
					service.mCheckThreadRunning.set(false);
					break;
				}
			}
			List<PMProtocal> toUpdate = new ArrayList<PMProtocal>();
			List<PMProtocal> toDelete = new ArrayList<PMProtocal>();
			for (PMProtocal pmProtocal : list) {
				// Deadlines count from the stored time, which is never changed: a row stored at 0
				// s is resent at 15 s (count 1), again at 30 s (count 2), and at 45 s count 2 is
				// not below 2, so it fails.
				if ((systemCurrent - pmProtocal.getTime()) >= ((pmProtocal
						.getCount() + 1) * 15000L)) {
					int count = pmProtocal.getCount() + 1;
					if (pmProtocal.getCount() < 2) {
						pmProtocal.setCount(count);
						toUpdate.add(pmProtocal);
						System.out
								.println("[[startTimeoutSendCheckThread]] find one item TIMEOUT once, item : "
										+ pmProtocal.toString());
					} else {
						toDelete.add(pmProtocal);
					}
				}
			}
			// The lists were built outside the lock, so the table is read again and rows deleted
			// meanwhile by deliveryComplete are dropped by matching on stored time.
			synchronized (service.mDataAccessLock) {
				List<PMProtocal> existAllItems = service.mDataDao
						.loadAll();
				List<PMProtocal> toUpdateFinal = new ArrayList<PMProtocal>();
				List<PMProtocal> toDeleteFinal = new ArrayList<PMProtocal>();
				for (PMProtocal protocal : existAllItems) {
					for (PMProtocal pmp : toUpdate) {
						if (pmp.getTime().equals(protocal.getTime())) {
							toUpdateFinal.add(pmp);
							break;
						}
					}
					for (PMProtocal pmp : toDelete) {
						if (pmp.getTime().equals(protocal.getTime())) {
							toDeleteFinal.add(pmp);
							break;
						}
					}
				}
				for (PMProtocal protocal : toUpdateFinal) {
					service.sendMessageForReSend(protocal.getLocalId(),
							protocal.getContent(), true, protocal.getMqttId());
				}

				// The raised count is saved whether or not the resend published.
				service.mDataDao.updateInTx(toUpdateFinal);
				for (PMProtocal protocal : toDeleteFinal) {
					System.out
							.println("[[startTimeoutSendCheckThread]] notify item has timeout too many times > 3, the item info : "
									+ protocal.toString());
					MMessage message = GsonUtils.parse(
							protocal.getContent(), MMessage.class);
					MMessageDao messageDao = MMessageDao.getInstance();
					// Status 1 records the give-up, unlike the 0 that deliveryComplete writes.
					messageDao.updateStatus(message.sqliteId,
							1, message.to);
					service.notifyMessageDeliveredStatus(message,
							1);
				}
				service.mDataDao.deleteInTx(toDeleteFinal);
			}
			// continue re-tests the while condition, so the loop ends without the 15 s sleep.
			if (!service.mInternetConnect.get()) {
				continue;
			}
			try {
				Thread.sleep(15000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached by both exits; the empty-list exit has already cleared the flag under the
		// monitor.
		service.mCheckThreadRunning.set(false);
		System.out
				.println("[[startTimeoutSendCheckThread]] out ++++++++++++++++++++++++++++++++++++++++++++");
	}
}
