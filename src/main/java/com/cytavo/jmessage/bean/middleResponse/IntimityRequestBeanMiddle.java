/*
 * A response wrapper that extends BaseResponseBean; its ret field holds the IntimityResponseBean
 * payload.
 */
package com.cytavo.jmessage.bean.middleResponse;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.IntimityResponseBean;

/**
 * 好感度响应Bean
 */
public class IntimityRequestBeanMiddle extends BaseResponseBean {

    public IntimityResponseBean ret;

}
