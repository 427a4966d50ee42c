/*
 * Chat message model that serves both as the Gson form and as the local SQLite row. Content
 * travels as a raw JsonObject, which getContent parses lazily into a typed object cached in
 * objContent; newContent clears that cache. The static insert first sets showTime through
 * compareTime, which checks the latest stored message for the peer, and only then hands the
 * message to MMessageDao. Fields without @Expose, such as showTime, status, readStatus and
 * conversationId, hold local display and delivery state.
 */
package com.cytavo.jmessage.mqtt.model;

import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.service.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /* ************* 以下为SQLITE保存时的字段 ****************** */
    // Exposed so a message re-read from the IMService outbox keeps its row id; a receiver's
    // insert overwrites it.
    @Expose
    public long sqliteId;
    /** 消息 */
    @Expose
    public int msgType = 1;// 1:普通消息;2-10位系统消息
    /**
     * Integer kind tag for content; getContent never consults it, so callers must pass the class
     * that matches it themselves.
     */
    @Expose
    public int contentType;

    /**
     * Defaults to the creation time in epoch milliseconds; compareTime measures the gap between
     * messages against this value.
     */
    @Expose
    public long time = System.currentTimeMillis();
    public long arrivedTime;
    /** 是否需要显示时间,0--不显示,其它--显示 */
    public int showTime = 0;
    @Expose
    public int from;
    @Expose
    public int to;
    /**
     * Optional linked job information, serialized next to content.
     */
    @Expose
    public Refer refer;
    @Expose
    public JsonObject content;
    private Object objContent;
    /** 标记消息状态2:发送中,3:发送错误,4:发送成功, 5送达*/
    public int status;
    /** 已读状态 1-已读;2-未读 */
    public int readStatus;
    public String conversationId;

    /**
     * Parses content only on the first call, and later calls return the cached object whatever cls
     * is passed. Asking for a different class afterwards therefore yields the first type, and the
     * caller's assignment throws ClassCastException. A null content throws NullPointerException
     * here.
     */
    public <T> T getContent(Class<T> cls) {
        if (objContent == null) {
            objContent = GsonUtils.parse(this.content.toString(), cls);
        }
        return (T) objContent;
    }

    public void newContent() {
        this.objContent = null;
    }

    /**
     * Returns the JSON form from GsonUtils, so logging a message serializes the whole object.
     */
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public long getSqliteId() {
        return sqliteId;
    }

    public void setSqliteId(long sqliteId) {
        this.sqliteId = sqliteId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public Refer getRefer() {
        return refer;
    }

    public void setRefer(Refer refer) {
        this.refer = refer;
    }

    /**
     * Returns the raw JSON, unaffected by any cached typed object.
     */
    public JsonObject getContent() {
        return content;
    }

    public void setContent(JsonObject content) {
        this.content = content;
    }

    public Object getObjContent() {
        return objContent;
    }

    /**
     * Replaces the cache directly without updating content, so getContent can then disagree with
     * the JSON that is sent or stored.
     */
    public void setObjContent(Object objContent) {
        this.objContent = objContent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Name:insert</br> Description:插入聊天数据</br> Params: Return: MMessage
     */
    public static MMessage insert(MMessage msg, int oppositeId) {
        // A null message yields null without touching the database.
        if (msg == null) {
            return null;
        }
        // Computed before the insert so that the comparison is made against the message previously
        // stored for oppositeId.
        msg.showTime = compareTime(oppositeId, msg.time);
        // The result is whatever the DAO returns, not necessarily msg itself.
        MMessage localMsg = MMessageDao.getInstance().insert(msg, oppositeId);

        return localMsg;
    }

    /**
     * Name:compareTime</br> Description:与最近一条消息间隔不足一分钟时返回0,否则返回1</br> Params: Return: int
     */
    public static int compareTime(int uid, long time) {
        // Latest stored message for this user id; if there is none, this is the first message and
        // its time is shown.
        MMessage lastMsg = MMessageDao.getInstance().queryLastestMessage(uid);
        if (lastMsg == null) {
            return 1;
        }

        // Integer division truncates: a gap of 59,999 ms gives 0 minutes and returns 0, while
        // 60,000 ms gives 1 and returns 1. A negative gap, where time is earlier than the last
        // message, also gives mins below 1 and returns 0.
        long interval = time - lastMsg.time;
        long mins = interval / 1000 / 60;
        if (mins < 1) {
            return 0;
        } else {
            return 1;
        }
    }
}
