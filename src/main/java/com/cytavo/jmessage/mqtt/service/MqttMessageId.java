/*
 * Hands out message ids in a cycle under synchronization, so the ids stay between 1 and 65534 and
 * never reach zero or 65535.
 */
package com.cytavo.jmessage.mqtt.service;

/**
 * 消息ID生成器
 */
class MqttMessageId {

	private int mId;
	private static final int MAX_ID = 65535;
	private static final int MIN_ID = 1;

	public MqttMessageId(int startId) {
		if (startId > MIN_ID && startId < MAX_ID) {
			mId = startId;
		} else {
			mId = MIN_ID;
		}
	}

	public synchronized void resetStartId(int startIds) {
		if (startIds > MIN_ID && startIds < MAX_ID) {
			mId = startIds;
		} else {
			mId = MIN_ID;
		}
	}

	public synchronized int getEffctiveId() {
		// The id is incremented before the check, so 65534 becomes 65535, which then wraps to 1.
		mId++;
		if (mId >= MAX_ID) {
			mId = MIN_ID;
		}
		return mId;
	}

}
