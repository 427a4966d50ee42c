/*
 * Compact user profile for list display: id, name, avatar and mask, gender, experience, company,
 * education, position, major and school.
 */
package com.cytavo.jmessage.bean.response;

public class SimpleUserView {

    /**
     * 人物ID
     */
    public int userId;

    /**
     * 昵称
     */
    public String name;

    /**
     * 头像
     */
    public String avatar;

    /**
     * 头像剪裁参数
     */
    public String avatarMask;

    /**
     * 性别 0:女,1:男
     */
    public int gender;

    /**
     * 工作经验(1:3个月内,2:3个月外,3:应届生)
     */
    public String experience;

    /**
     * 当前公司
     */
    public String corpName;


    /**
     * 学历(1:初中,2:高中,3:中专,4:专科,5:本科,6:硕士,7:博士,8:博士后)
     */
    public String education;

    /**
     * 职位
     */
    public String positionName;

    /**
     * 专业
     */
    public String major;

    /**
     * 学校
     */
    public String school;
    /**
     * degree is an int, while experience and education above are held as strings.
     */
    public int degree;
}
