/*
 * Exposes the four notification fields inherited from UserSetResponseBean through getters and
 * setters. One settings reply can thus be edited in place and posted back as the PUSH_SETTINGS
 * form; no fields are added.
 */
package com.cytavo.jmessage.bean.request;

import com.cytavo.jmessage.bean.response.UserSetResponseBean;

/**
 * The four notification settings of UserSetResponseBean, sent as the PUSH_SETTINGS form.
 */
public class PushRequestBeen extends UserSetResponseBean {

    public int getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(int newMessage) {
        this.newMessage = newMessage;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getVibration() {
        return vibration;
    }

    public void setVibration(int vibration) {
        this.vibration = vibration;
    }

    public int getNightNoDisturbance() {
        return nightNoDisturbance;
    }

    public void setNightNoDisturbance(int nightNoDisturbance) {
        this.nightNoDisturbance = nightNoDisturbance;
    }
}
