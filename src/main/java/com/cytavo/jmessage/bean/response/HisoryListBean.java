/*
 * Serializable response wrapper whose ret list of HisoryBean is reachable directly or through
 * getRet and setRet.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;
import java.util.List;

public class HisoryListBean extends BaseResponseBean implements Serializable {

    public List<HisoryBean> ret;

    public List<HisoryBean> getRet() {
        return ret;
    }

    public void setRet(List<HisoryBean> ret) {
        this.ret = ret;
    }
}
