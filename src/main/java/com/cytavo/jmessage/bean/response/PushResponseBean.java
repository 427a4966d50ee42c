package com.cytavo.jmessage.bean.response;

/**
 * 推送接受的返回bean 作为json数据直接放入notification中，而不是像以前一样作为文本放入notification中
 *
 */
public class PushResponseBean {
    /**
     * 消息的发送者id 即：客户端的ID
     */
    public int from;
    /**
     * 消息的接收者id 即：客户端的ID
     */
    public int to;
    /**
     * 1:消息 2:通知 3:今日任务 4:新功能引导
     */
    public int msgType;
    /**
     * 文本为：1，图片为：2， 3：红包,
     *
     * msgType为1时有效
     */
    public int contentType;

    /**
     * 消息内容:文本及base64编码后的json字符串 图片及其不固定 根据具体类型解析
     */
    public String content;
    /**
     * 发送时间
     */
    public long time;
}
