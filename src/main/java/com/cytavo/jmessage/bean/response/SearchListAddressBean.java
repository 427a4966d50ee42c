/*
 * Serializable response wrapper for a ret list of SearchAddressBean, exposed directly and through
 * getRet and setRet.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;
import java.util.List;

public class SearchListAddressBean extends BaseResponseBean implements Serializable {

    public List<SearchAddressBean> ret;

    public List<SearchAddressBean> getRet() {
        return ret;
    }

    public void setRet(List<SearchAddressBean> ret) {
        this.ret = ret;
    }
}
