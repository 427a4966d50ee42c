package com.cytavo.jmessage.bean.response;

import java.util.List;

/**
 * Same list type as MapCityTalentBean and MapJobBean: a list of MapJobListItemBean.
 */
public class MapCityJobBean extends BaseResponseBean {

    public List<MapJobListItemBean> ret;

    public List<MapJobListItemBean> getRet() {
        return ret;
    }

    public void setRet(List<MapJobListItemBean> ret) {
        this.ret = ret;
    }
}
