/*
 * Serves both directions: the fields are public for the parser and also have getters and setters
 * for building the update form. A fetched bean can therefore be changed and sent back, with the
 * fields left untouched keeping their read values.
 */
package com.cytavo.jmessage.bean.response;

/**
 * Privacy settings, read from GET_INTIMITY and sent back as the UPDATE_INTIMITY form.
 */
public class IntimityResponseBean {

    public int colleagueVisibility;

    public int visibility;

    public int chatNotification;

    public int getColleagueVisibility() {
        return colleagueVisibility;
    }

    public void setColleagueVisibility(int colleagueVisibility) {
        this.colleagueVisibility = colleagueVisibility;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getChatNotification() {
        return chatNotification;
    }

    public void setChatNotification(int chatNotification) {
        this.chatNotification = chatNotification;
    }
}
