/*
 * Holds fixed timing values in milliseconds for the push client: a four-minute ping interval, a
 * 15-second send check, and a 1-second reconnect delay with a 60-second maximum.
 */
package com.cytavo.jmessage.mqtt.service;

public class PushConfig {
	
	public static final boolean DEBUG = true;
	
	/** PING延迟 */
	public static final long PING_DELAY = 60 * 1000 * 4; // 4分钟

	/** 超时message ID 检查延迟 */
	public static final long SEND_CHECK_DELAY = 15000;

	public static final int RECONNECT_DELAY = 1000;
	public static final int RECONNECT_MAX_DELAY = 60 * 1000;
	
	public static final String IM_SERVER_TCP = "tcp://";
}
