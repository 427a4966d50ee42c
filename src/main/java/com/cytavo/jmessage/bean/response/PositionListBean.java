/*
 * Serializable response wrapper for a ret list of PositionBean, with getRet and setRet over the
 * public field.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;
import java.util.List;

public class PositionListBean extends BaseResponseBean implements Serializable {

    public List<PositionBean> ret;

    public List<PositionBean> getRet() {
        return ret;
    }

    public void setRet(List<PositionBean> ret) {
        this.ret = ret;
    }
}
