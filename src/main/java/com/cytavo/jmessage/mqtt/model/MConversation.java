/*
 * Serializable conversation record holding an id, a `to` user id, a time value, a job id and a
 * count, all set by the five-argument constructor.
 */
package com.cytavo.jmessage.mqtt.model;

import java.io.Serializable;

public class MConversation implements Serializable{
	private static final long serialVersionUID = 1L;
	public String	conversationId;
	public int		to;
	public long		time;
	public int		jobId;
	public int 		count;

	public MConversation() {
	}

	public MConversation(String conversationId, int to, long time, int jobId,int count) {
		super();
		this.conversationId = conversationId;
		this.to = to;
		this.time = time;
		this.jobId = jobId;
		this.count = count;
	}
}
