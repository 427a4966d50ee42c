/*
 * Public fields for one conversation entry: its id, the other party's id and profile, a time, a
 * count, the message, and a job with its id.
 */
package com.cytavo.jmessage.bean;

import com.cytavo.jmessage.bean.response.ProfileResponseBean;
import com.cytavo.jmessage.mqtt.model.MJob;
import com.cytavo.jmessage.mqtt.model.MMessage;

public class ConversationBean {

    public String conversationId;
    public int to;
    public long time;
    public int count;
    public MMessage message;
    public ProfileResponseBean toUserInfo;
    public MJob job;
    public int jobId;
}
