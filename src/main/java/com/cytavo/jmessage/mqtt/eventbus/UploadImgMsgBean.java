/*
 * Structurally identical to UploadEvent, an UploadImgBean plus an MMessage with accessors; the two
 * classes share nothing beyond their common superclass, so neither can be used where the other is
 * expected.
 */
package com.cytavo.jmessage.mqtt.eventbus;

import com.cytavo.jmessage.bean.response.UploadImgBean;
import com.cytavo.jmessage.mqtt.model.MMessage;

public class UploadImgMsgBean extends UploadImgBean {

    public MMessage message;

    public MMessage getMessage() {
        return message;
    }

    public void setMessage(MMessage message) {
        this.message = message;
    }

}
