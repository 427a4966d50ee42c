package com.cytavo.jmessage.bean.response;

import java.util.List;

/**
 * Same list type as MapCityTalentBean and MapJobBean: a list of JobBean.
 */
public class MapCityJobBean extends BaseResponseBean {

    public List<JobBean> ret;

    public List<JobBean> getRet() {
        return ret;
    }

    public void setRet(List<JobBean> ret) {
        this.ret = ret;
    }
}
