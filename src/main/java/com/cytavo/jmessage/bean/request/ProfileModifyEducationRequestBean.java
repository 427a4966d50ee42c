package com.cytavo.jmessage.bean.request;

/**
 * degree uses the same 1 to 8 scale as LoginResponseBean.degree.
 */
public class ProfileModifyEducationRequestBean {

    /**
     * 学历id，1初中 2 高中 3中专 4专科 5本科 6硕士 7博士 8博士后单纯id
     */
    public int degree;

    /**
     * 专业名称
     */
    public String major;

    /**
     * 学校名称
     */
    public String school;

}
