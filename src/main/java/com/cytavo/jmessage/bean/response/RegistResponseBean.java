/*
 * Registration result extending LoginMiddleResponseBean with a user id, mobile, bind map and
 * several int profile codes.
 */
package com.cytavo.jmessage.bean.response;

import com.cytavo.jmessage.bean.middleResponse.LoginMiddleResponseBean;

import java.util.HashMap;

public class RegistResponseBean  extends LoginMiddleResponseBean{
    public int userId ;

    public String t ;

    public String secretKey ;

    public String mobile ;

    /**
     * bindMap is a string-to-string HashMap rather than a dedicated bean type.
     */
    public HashMap<String, String> bindMap;

    public int gender;
    public int industry;
    public int degree;
    public int verification;
}
