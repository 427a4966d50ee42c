/*
 * Serializable response wrapper whose ret list of JobSynCytavoBean is exposed as a field and
 * through getRet and setRet; setRet replaces the whole list reference.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * ret lists JobSynCytavoBean, not JobSynBean as in JobSynListBean.
 */
public class JobSynCytavoListBean extends BaseResponseBean implements Serializable {

    public List<JobSynCytavoBean> ret;

    public List<JobSynCytavoBean> getRet() {
        return ret;
    }

    public void setRet(List<JobSynCytavoBean> ret) {
        this.ret = ret;
    }
}
