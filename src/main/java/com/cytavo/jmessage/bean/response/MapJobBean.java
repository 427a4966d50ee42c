package com.cytavo.jmessage.bean.response;

import java.util.List;

/**
 * ret may be null; setRet stores the given list without copying it.
 */
public class MapJobBean extends BaseResponseBean {

    public List<JobBean> ret;

    public List<JobBean> getRet() {
        return ret;
    }

    public void setRet(List<JobBean> ret) {
        this.ret = ret;
    }
}
