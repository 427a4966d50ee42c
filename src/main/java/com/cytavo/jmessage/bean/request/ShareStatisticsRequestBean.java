/*
 * Share statistics report: an item id, its shareType and the social channel number.
 */
package com.cytavo.jmessage.bean.request;

public class ShareStatisticsRequestBean{
    public int id;

    /**
     * 上报给接口的shareType
     */
    public int shareType;

    /**
     * 分享到方式号
     */
    public int social;
}
