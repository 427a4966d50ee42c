/*
 * Event payload wrapping one MMessage, supplied through its only constructor.
 */
package com.cytavo.jmessage.mqtt.eventbus;

import com.cytavo.jmessage.mqtt.model.MMessage;

public class DownloadEvent {
    public MMessage message;

    public DownloadEvent(MMessage msg) {
        message = msg;
    }
}
