/*
 * Same structure as MapJobBean: one ret list of MapJobListItemBean plus accessors.
 */
package com.cytavo.jmessage.bean.response;

import java.util.List;

public class MapJobListBean extends BaseResponseBean {

    public List<MapJobListItemBean> ret;

    public List<MapJobListItemBean> getRet() {
        return ret;
    }

    public void setRet(List<MapJobListItemBean> ret) {
        this.ret = ret;
    }
}
