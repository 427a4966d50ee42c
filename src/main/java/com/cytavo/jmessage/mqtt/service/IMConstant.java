/*
 * Defines the shared integer codes and string keys for the messaging layer: message send states,
 * content types, display and read flags, blacklist and relationship states, connection states, and
 * the broadcast extras and service actions. Numbers repeat across groups: 11 is both
 * CONTENT_TYPE_TEXT and CLIENT_STATUS_CONNECTION_SUCCESS, and 1 is MESSAGE_SHOW_TIME_YES,
 * MESSAGE_TYPE_IM, BLOCK_BLACKED and RELATIONSHIP_SELF. A value therefore only means something
 * next to the field or intent key it was read from.
 */
package com.cytavo.jmessage.mqtt.service;

public class IMConstant {
	// ========================消息发送状态===================
	public static final int MSG_STATUS_SEND_COMPLETE = 0;
	/**
	 * Zero stands for a completed send rather than an initial state, so an int left at its default
	 * reads as complete.
	 */
	public static final int MSG_STATUS_SEND_FAIL = 1;
	public static final int MSG_STATUS_START_SEND = 2;
	public static final int MSG_STATUS_LOADING = 3;
	// ========================消息内容类型===================
	public static final int CONTENT_TYPE_TEXT = 11;
	public static final int CONTENT_TYPE_SOUND = 12;
	public static final int CONTENT_TYPE_IMAGE = 13;
	public static final int CONTENT_TYPE_LINK = 14;
	public static final int CONTENT_TYPE_GPS = 15;
	public static final int CONTENT_TYPE_CARD = 16;
	public static final int CONTENT_TYPE_JOB = 17;
	public static final int CONTENT_TYPE_GIF = 18;
	/**
	 * The card exchange, like, unfriend and profile update codes start at 21, which leaves 19 and
	 * 20 unassigned after the content types 11 to 18.
	 */
	public static final int CONTENT_TYPE_RQUEST_CARD = 21; // 申请名片
	public static final int CONTENT_TYPE_AGREE_CARD = 22; // 同意名片
	public static final int CONTENT_TYPE_REFUSE_REPLY = 23; // 拒绝交换名片
	public static final int CONTENT_TYPE_PRAISE = 24; // 点赞
	public static final int CONTENT_TYPE_UNFRIEND = 25; // 删除
	public static final int CONTENT_TYPE_USER_UPDATE = 26; // 更新用户信息
	// ========================消息内容类型===================

	/* 客户端 */
	public static final int CONTENT_TYPE_NATIVE = 101;
	public static final int CONTENT_TYPE_NATIVE_JOB = 102;
	public static final int CONTENT_TYPE_NATIVE_UNNAME = 103;
	public static final int CONTENT_TYPE_NATIVE_PERFECT1 = 104;
	public static final int CONTENT_TYPE_NATIVE_PERFECT2 = 105;
	public static final int CONTENT_TYPE_NATIVE_PERFECTED = 106;
	// ========================消息内容类型===================

	// ========================消息主要内容用于显示===================
	public static final int MESSAGE_SHOW_TIME_NO = 0;
	public static final int MESSAGE_SHOW_TIME_YES = 1;
	public static final int MESSAGE_TYPE_IM = 1;
	public static final int MESSAGE_TYPE_SYS = 2;
	// ========================消息主要内容用于显示===================

	// im拦截状态
	public static final int BLOCK_NORMAL = 0; // 正常
	public static final int BLOCK_BLACKED = 1; // 被拖入黑名单
	public static final int BLOCK_BLACK = 2; // 拉对方到黑名单
	public static final int BLOCK_BLACK_TWOWAY = 3; // 双向拖入黑名单

	// ===================关系状态===========================
	public static final int RELATIONSHIP_SELF = 1;
	/**
	 * These codes are not ordered by closeness: not a friend is 0, self is 1 and friend is 2, so
	 * only equality checks give the right answer, not range checks.
	 */
	public static final int RELATIONSHIP_UNFRIEND = 0;
	public static final int RELATIONSHIP_FRIEND = 2;

	// ===================客户端链接状态===========================
	public static final int CLIENT_STATUS_CONNECTION_SUCCESS = 11; // 链接成功
	/**
	 * The connection states 11 to 17 overlap the content type numbers, so the two sets are told
	 * apart only by the extra key or field they are carried under.
	 */
	public static final int CLIENT_STATUS_CONNECTION_FAIL = 12; // 链接失败
	public static final int CLIENT_STATUS_CONNECTION_LOST = 13; // 断开链接
	public static final int CLIENT_STATUS_CONNECTION_KICK_OUT = 14; // 被踢出
	public static final int CLIENT_STATUS_CONNECTION_LOGINING = 15; // 正在登录
	public static final int CLIENT_STATUS_CONNECTION_LOGOUT = 16; // 退出
	public static final int CLIENT_STATUS_SERVICE_QUIT = 17; // 后台服务退出;

	// ===================客户端链接状态===========================

	// ===================广播类型==================
	public static final String INTENT_KEY_CLIENT_ID = "client_id";
	public static final String INTENT_DATA_KEY_TYPE = "type";
	public static final String INTENT_DATA_KEY_MSG_STATUS = "data_status";
	public static final String INTENT_DATA_KEY_CLIENT_STATUS = "client_status";
	public static final String INTENT_DATA_KEY_MSG = "message";
	public static final int INTENT_DATA_TYPE_SEND_MSG = 0;
	public static final int INTENT_DATA_TYPE_NEW_MSG = 1;
	public static final int INTENT_DATA_TYPE_MSG_STATUS_UPDATE = 2;
	public static final int INTENT_DATA_TYPE_CLIENT_STATUS_UPDATE = 3;

	public static final String ACTION_SERVICE_START = "COM.PHOTO_ME.MOBILE.ANDROID.IM.START"; // 启动
	public static final String ACTION_SERVICE_SEND = "COM.PHOTO_ME.MOBILE.ANDROID.IM.SEND"; // 发消息
	public static final String ACTION_SERVICE_CLOSE = "COM.PHOTO_ME.MOBILE.ANDROID.IM.CLOSE"; // 关闭
	/**
	 * This action uses a different prefix from the other four, so matching on their common prefix
	 * does not catch it.
	 */
	public static final String ACTION_SERVICE_LOGOUT = "COM.APPSURDITY.PM.IM.LOGOUT"; // 退出登录
	public static final String ACTION_IM_BROADCAST = "COM.PHOTO_ME.MOBILE.ANDROID.IM.BROADCAST"; // 注册
																									// receiver
																									// 用于接收消息

	public static final int MESSAGE_READ_TYPE_NO = 0;
	public static final int MESSAGE_READ_TYPE_YES = 1;

}
