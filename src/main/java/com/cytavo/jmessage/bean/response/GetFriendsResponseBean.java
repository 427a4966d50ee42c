/*
 * Response listing friends as the mqtt-package SimpleUserView, not the class of that name in this
 * package.
 */
package com.cytavo.jmessage.bean.response;

import java.util.List;

public class GetFriendsResponseBean extends BaseResponseBean {

    public List<com.cytavo.jmessage.mqtt.model.SimpleUserView> ret;
}
