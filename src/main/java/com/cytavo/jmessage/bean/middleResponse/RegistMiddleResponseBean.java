/*
 * A response wrapper that extends BaseResponseBean; its ret field holds the RegistResponseBean
 * payload.
 */
package com.cytavo.jmessage.bean.middleResponse;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.RegistResponseBean;

/**
 * 注册接口的响应Bean
 */
public class RegistMiddleResponseBean extends BaseResponseBean {

    public RegistResponseBean ret;
}
