/*
 * A response wrapper that extends BaseResponseBean; its ret field holds the
 * GetLastVertificationResponseBean payload.
 */
package com.cytavo.jmessage.bean.middleResponse;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.GetLastVertificationResponseBean;

/**
 * 获得最近一条验证信息Bean
 */
public class GetLastVertificationMiddleResponseBean extends BaseResponseBean {

    public GetLastVertificationResponseBean ret;
}
