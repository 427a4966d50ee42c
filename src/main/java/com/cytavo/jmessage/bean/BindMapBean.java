/*
 * Holds an account-binding response, keyed by platform. There is one ThirdBean slot each for
 * RENREN, TECENT_QQ, SINA_WEIBO, CYTAVO and UNKNOWN, and each has a plain getter and setter. The
 * field names are upper case, as they stand in the code. A slot that is never set stays null.
 */
package com.cytavo.jmessage.bean;

/**
 * <pre>
 * 账号绑定返回Bean
 * </pre>
 *
 */
public class BindMapBean {
    private ThirdBean RENREN;
    private ThirdBean TECENT_QQ;
    private ThirdBean SINA_WEIBO;
    private ThirdBean CYTAVO;
    private ThirdBean UNKNOWN;

    public ThirdBean getRENREN() {
        return RENREN;
    }

    public void setRENREN(ThirdBean rENREN) {
        RENREN = rENREN;
    }

    public ThirdBean getTECENT_QQ() {
        return TECENT_QQ;
    }

    public void setTECENT_QQ(ThirdBean tECENTQQ) {
        TECENT_QQ = tECENTQQ;
    }

    public ThirdBean getSINA_WEIBO() {
        return SINA_WEIBO;
    }

    public void setSINA_WEIBO(ThirdBean sINAWEIBO) {
        SINA_WEIBO = sINAWEIBO;
    }

    public ThirdBean getCYTAVO() {
        return CYTAVO;
    }

    public void setCYTAVO(ThirdBean cytaVo) {
        CYTAVO = cytaVo;
    }

    public ThirdBean getUNKNOWN() {
        return UNKNOWN;
    }

    public void setUNKNOWN(ThirdBean uNKNOWN) {
        UNKNOWN = uNKNOWN;
    }

}
