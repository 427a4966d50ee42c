/*
 * HttpErrorEvent subclass that adds a public MMessage field naming the affected message.
 */
package com.cytavo.jmessage.mqtt.eventbus;

import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.mqtt.model.MMessage;

public class UploadErrorEvent extends HttpErrorEvent {
    public MMessage message;
}
