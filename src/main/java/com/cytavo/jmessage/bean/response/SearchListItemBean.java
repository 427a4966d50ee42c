/*
 * Serializable response wrapper holding a whole ret list of SearchItemBean, with getRet and setRet
 * accessors.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;
import java.util.List;

public class SearchListItemBean extends BaseResponseBean implements Serializable {

    public List<SearchItemBean> ret;

    public List<SearchItemBean> getRet() {
        return ret;
    }

    public void setRet(List<SearchItemBean> ret) {
        this.ret = ret;
    }
}
