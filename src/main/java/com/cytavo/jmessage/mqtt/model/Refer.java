/*
 * Wrapper stored in MMessage.refer that holds an optional Job; it is Serializable but not a
 * BaseContent, so it has no toJsonObject.
 */
package com.cytavo.jmessage.mqtt.model;

import com.cytavo.jmessage.mqtt.service.GsonUtils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Filename: Refer.java <br>
 * Description: 该类不属于JMessage协议结构,用来封装关联信息<br>
 * 
 */
public class Refer implements Serializable {

	private static final long serialVersionUID = 1L;
	@Expose
	public Job job;

	public Refer() {
	}

	public Refer(Job job) {
		this.job = job;
	}

	/**
	 * Renders as Gson JSON, with the nested Job serialized inline.
	 */
	public String toString() {
		return GsonUtils.toJson(this);
	}
}
