/*
 * Response whose ret holds a list of TipBean entries.
 */
package com.cytavo.jmessage.bean.response;

import com.cytavo.jmessage.bean.TipBean;

import java.util.List;

public class TipsResponseBean extends BaseResponseBean {
    public List<TipBean> ret;
}
