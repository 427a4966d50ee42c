/*
 * Map response carrying a ret list of MapJobListItemBean, with a trivial getter and setter.
 */
package com.cytavo.jmessage.bean.response;

import java.util.List;

public class MapJobBean extends BaseResponseBean {

    public List<MapJobListItemBean> ret;

    public List<MapJobListItemBean> getRet() {
        return ret;
    }

    public void setRet(List<MapJobListItemBean> ret) {
        this.ret = ret;
    }
}
