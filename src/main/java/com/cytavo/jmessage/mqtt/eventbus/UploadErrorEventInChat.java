/*
 * Another HttpErrorEvent plus public MMessage, kept as its own class so type-based subscribers
 * receive it apart from the other upload error events.
 */
package com.cytavo.jmessage.mqtt.eventbus;

import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.mqtt.model.MMessage;

/**
 * 上传错误信息,在聊天窗口中断的
 * 
 */
public class UploadErrorEventInChat extends HttpErrorEvent {


    public MMessage message;

}
