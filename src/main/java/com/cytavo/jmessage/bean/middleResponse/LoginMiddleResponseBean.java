/*
 * A response wrapper that extends BaseResponseBean; its ret field holds the LoginResponseBean
 * payload.
 */
package com.cytavo.jmessage.bean.middleResponse;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.LoginResponseBean;

/**
 * 登录接口的响应Bean
 */
public class LoginMiddleResponseBean extends BaseResponseBean {

    public LoginResponseBean ret;

}
