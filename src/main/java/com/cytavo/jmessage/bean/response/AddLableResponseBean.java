/*
 * Response whose only own field is an int ret, added to BaseResponseBean.
 */
package com.cytavo.jmessage.bean.response;

public class AddLableResponseBean extends BaseResponseBean {

    /**
     * 标签id,提供此id给打赏点功能.1:有此标签 0:无此标签
     */
    public int ret;

}
