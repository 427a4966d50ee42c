package com.cytavo.jmessage.bean.request;

/**
 * from defines only 1 to 4; the default 0 names no entry.
 */
public class StartToChatRequestBean extends BaseRequestBean {
    /**
     * 聊天入口，1：个人中心 2：招聘会 3：详情页面 4：发现人才
     */
    public int from;
}
