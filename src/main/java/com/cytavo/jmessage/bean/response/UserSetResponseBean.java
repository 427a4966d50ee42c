/*
 * User settings response with four int settings: sound, vibration, new messages and night mode.
 */
package com.cytavo.jmessage.bean.response;

public class UserSetResponseBean extends BaseResponseBean {
    public int sound;
    public int vibration;
    public int newMessage;
    public int nightNoDisturbance;
}
