package com.cytavo.jmessage.bean.response;

import java.util.List;

/**
 * Holds JobBean entries, not a talent type, the same as MapCityJobBean.
 */
public class MapCityTalentBean extends BaseResponseBean {

    public List<JobBean> ret;

    public List<JobBean> getRet() {
        return ret;
    }

    public void setRet(List<JobBean> ret) {
        this.ret = ret;
    }
}
