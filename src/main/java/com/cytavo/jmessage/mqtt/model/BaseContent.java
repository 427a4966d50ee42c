/*
 * Common base for message content types, making each Serializable and convertible to the Gson
 * JsonObject that MMessage.content stores.
 */
package com.cytavo.jmessage.mqtt.model;

import com.cytavo.jmessage.mqtt.service.GsonUtils;
import com.google.gson.JsonObject;

import java.io.Serializable;

public abstract class BaseContent implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * Name:toJsonObject </br> Description: 将本对象转换为JsonObject</br> Params:
	 * Return: JsonObject
	 */
	public JsonObject toJsonObject() {
		// Round-trips through a JSON string, so the returned JsonObject is built fresh from that
		// text and later edits to it do not touch this content object.
		String json = GsonUtils.toJson(this);
		JsonObject jsonObject = GsonUtils.parse(json, JsonObject.class);
		return jsonObject;
	}
}
