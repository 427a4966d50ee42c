/*
 * A response wrapper that adds a UserSetResponseBean payload, in ret, to BaseResponseBean.
 */
package com.cytavo.jmessage.bean.middleResponse;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.UserSetResponseBean;

public class UserSetmIDDLEReponseBean extends BaseResponseBean {
    public UserSetResponseBean ret;
}
