/*
 * Same shape as UploadErrorEvent, an HttpErrorEvent plus a public MMessage; being a distinct
 * class, it reaches only subscribers that handle this type.
 */
package com.cytavo.jmessage.mqtt.eventbus;

import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.mqtt.model.MMessage;

/**
 * 上传错误信息,直接在app中
 * 
 */
public class UploadErrorEventInApp extends HttpErrorEvent {
	public MMessage message;
}
