/*
 * A response wrapper that extends BaseResponseBean; its ret field holds one ChanceDetailBean
 * payload.
 */
package com.cytavo.jmessage.bean.middleResponse;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.ChanceDetailBean;

/**
 * 获得机会详情Bean
 */
public class GetChanceDetailMiddleResponseBean extends BaseResponseBean {

    public ChanceDetailBean ret;

}
