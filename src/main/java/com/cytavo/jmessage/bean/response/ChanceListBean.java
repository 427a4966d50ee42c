package com.cytavo.jmessage.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper whose ret list holds ChanceBean items, exposed both as a public field and
 * through accessors.
 */
public class ChanceListBean extends BaseResponseBean implements Serializable {
    public List<ChanceBean> ret;

    public List<ChanceBean> getRet() {
        return ret;
    }

    public void setRet(List<ChanceBean> ret) {
        this.ret = ret;
    }
}
