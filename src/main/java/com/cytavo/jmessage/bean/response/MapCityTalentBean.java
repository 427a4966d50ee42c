/*
 * Response wrapper whose ret list of MapJobListItemBean is read and replaced through getRet and
 * setRet, the same shape as MapJobBean.
 */
package com.cytavo.jmessage.bean.response;

import java.util.List;

/**
 * Holds MapJobListItemBean entries, the same as MapCityJobBean.
 */
public class MapCityTalentBean extends BaseResponseBean {

    public List<MapJobListItemBean> ret;

    public List<MapJobListItemBean> getRet() {
        return ret;
    }

    public void setRet(List<MapJobListItemBean> ret) {
        this.ret = ret;
    }
}
