/*
 * Serializable record tying a conversation id to a job id and a type code; the no-arg constructor
 * leaves conversationId null and both ints at 0, the no-status type.
 */
package com.cytavo.jmessage.mqtt.model;

import java.io.Serializable;

public class MRecord implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String	conversationId;
	public int		jobId;
	//0:无状态、1：加好友：2：邀请简历
	public int		type;
	
	public MRecord(){}
	
	public MRecord(String conversationId, int jobId,int type){
		this.conversationId = conversationId;
		this.jobId = jobId;
		this.type = type;
	}
	
}
