/*
 * Read-only view of a chance list row: every getter except getExpire returns a field declared in
 * ChanceDetailBean, and expire is the only field added here.
 */
package com.cytavo.jmessage.bean.response;

/**
 * One job in a chance list: the detail fields it shares with ChanceDetailBean, plus expire.
 */
public class ChanceBean extends ChanceDetailBean {

    /**
     * Public and filled only by parsing; nothing in this class derives it from the dates.
     */
    public int expire;

    public int getJobId() {
        return jobId;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getCorpName() {
        return corpName;
    }

    public int getSalaryStart() {
        return salaryStart;
    }

    public int getSalaryEnd() {
        return salaryEnd;
    }

    public int getEducationLevel() {
        return educationLevel;
    }

    public int getWorkExperience() {
        return workExperience;
    }

    public int getStatus() {
        return status;
    }

    public int getExpire() {
        return expire;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }
}
