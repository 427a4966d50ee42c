/*
 * A response wrapper that extends BaseResponseBean; its ret field holds the black list as a list
 * of SimpleUserView.
 */
package com.cytavo.jmessage.bean.middleResponse;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.SimpleUserView;

import java.util.List;

/**
 * 黑名单的响应Bean
 */
public class BlackListMiddleResponseBean extends BaseResponseBean {

    public List<SimpleUserView> ret;

}
