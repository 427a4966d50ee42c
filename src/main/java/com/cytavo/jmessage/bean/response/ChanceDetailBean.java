package com.cytavo.jmessage.bean.response;

import java.util.List;

/**
 * Job detail returned to the client: position, salary range, dates, location list, description
 * list and HR contact strings.
 */
public class ChanceDetailBean {
    public int jobId;
    public String jobType;
    public String positionName;
    public int salaryEnd;
    /**
     * salaryStart and salaryEnd bound the range; they are two independent ints with no ordering
     * enforced here.
     */
    public int salaryStart;
    public long updateDate;
    public List<PoiInfoObject> poiInfoObject;
    public List<JobDescriptionModel> jobDescriptionModels;
    public String hrAvatar;
    public int hrGender;
    public String hrCorp;
    public String hrName;
    public String hrTitle;
    /**
     * startDate, endDate and updateDate are long values, and overDeadLine is a separate flag that
     * nothing here computes from them.
     */
    public long startDate;
    public long endDate;
    public boolean overDeadLine;
    public int status;    //0:没有投递过此岗位；1:已投递过此简历，开发人员还没有看;2:开发人员用inbox联系了你，需要回复一下此消息;3:开发人员联系了你，
    // 但没有用inbox,需要在inbox补回复;4:开发人员联系了你，但因为你在简历中没有留电话，你的电话号码被开发人员保留的话，需要将传真更改为true
    public int hunter;
    /**
     * userId and corpId are numeric ids, separate from the hr* display strings above.
     */
    public int userId;
    public int workExperience;
    public int educationLevel;
    public long createDate;
    public String corpName;
    public int corpId;
    public int industry;
}
