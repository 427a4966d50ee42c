/*
 * Account and profile data returned after mobile login; a plain bean with public fields and no
 * methods.
 */
package com.cytavo.jmessage.bean.response;

import com.cytavo.jmessage.bean.BindMapBean;

/**
 * 手机号码登录成功后返回的信息
 *
 */
public class LoginResponseBean {

    public int userId;// 用户ID

    public String t;// T值

    public String secretKey;// aes密钥

    public String email;// 邮箱

    public String mobile;// 手机号码

    /**
     * bindMap is typed as BindMapBean here, while RegistResponseBean holds its bindMap as a
     * HashMap of strings.
     */
    public BindMapBean bindMap;// 绑定信息
    /**
     * educaion::(1:初中,2:高中,3:中专,4:专科,5:本科,6:硕士,7:博士,8:博士后)
     */
    public int education;
    /**
     * degree::(1:初中,2:高中,3:中专,4:专科,5:本科,6:硕士,7:博士,8:博士后)
     */
    public int degree;
    public String school;
    public String major;
    /**
     * 1:找工作,3:应届生
     */
    public int verification;

    public int gender;// 0：女 1;男

    public String avatar;// 头像

    public String avatarMask; // 头像只传一个图片即可为"1,1,1,1",4张图片然后手机前部分做了拼接

    public String label;// 标签

    public String name;//姓名
    /**
     * 1:(3个月内)找工作 ，2:在职(3个月能找工作),3:应届生.
     */
    public int experience;
    public int positionType;
    public String positionName;
    public String corpName;
    public int industry;
    /**
     * code sits among the profile fields because this class does not extend BaseResponseBean.
     */
    public int code;
    /**
     * 最后登录时间
     */
    public long lastLogin;

}
