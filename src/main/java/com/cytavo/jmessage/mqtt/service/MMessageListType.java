/*
 * Gson TypeToken for List<MMessage>, used by messageArrived to parse a payload holding a JSON
 * array.
 */
package com.cytavo.jmessage.mqtt.service;

import com.cytavo.jmessage.mqtt.model.MMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MMessageListType extends TypeToken<List<MMessage>> {

	final IMService service;

	MMessageListType(IMService service) {
		this.service = service;
	}
}
