/*
 * Career profile update: company id and name, education, experience, industry, position name and
 * position type.
 */
package com.cytavo.jmessage.bean.request;

public class ProfileModifyCareerRequestBean {

    /**
     * 公司id
     */
    public int corpId;

    /**
     * 公司名称
     */
    public String corpName;

    /**
     * 学历id
     */
    public int education;

    /**
     * 工作经验
     */
    public int experience;

    /**
     * 行业id
     */
    public int industry;

    /**
     * 职位名称
     */
    public String positionName;

    /**
     * 职务id
     */
    public int positionType;

    /**
     * _from stays at the int default 0 unless a caller sets it.
     */
    public int _from;
}
