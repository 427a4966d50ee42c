/*
 * A response wrapper that extends BaseResponseBean; its ret field holds the BindMapBean payload.
 */
package com.cytavo.jmessage.bean.middleResponse;

import com.cytavo.jmessage.bean.BindMapBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;

/**
 * 获得绑定信息接口的响应Bean
 */
public class BindInfoMiddleResponseBean extends BaseResponseBean {

    public BindMapBean ret;

}
