/*
 * A response wrapper that extends BaseResponseBean; its ret field holds one ProfileResponseBean
 * payload.
 */
package com.cytavo.jmessage.bean.middleResponse;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.ProfileResponseBean;

/**
 * 个人资料的响应Bean
 */
public class ProfileMiddleResponseBean extends BaseResponseBean {
    public ProfileResponseBean ret;
}
