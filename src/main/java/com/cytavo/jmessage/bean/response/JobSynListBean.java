/*
 * Serializable response wrapper holding a ret list of JobSynBean, with a plain getter and setter
 * around the field.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * jobSyn，招聘会学校
 * 
 */
public class JobSynListBean extends BaseResponseBean implements Serializable {

    public List<JobSynBean> ret;

    public List<JobSynBean> getRet() {
        return ret;
    }

    public void setRet(List<JobSynBean> ret) {
        this.ret = ret;
    }
}
