/*
 * Avatar update request: the encoded image in avatar and the crop parameters in avatarMask.
 */
package com.cytavo.jmessage.bean.request;

public class ProfileModifyAvatarRequestBean {

    /**
     * 头像图片base64编码
     */
    public String avatar;

    /**
     * 头像图片剪裁参数 格式："x1,x2,y1,y2"
     */
    public String avatarMask;

}
