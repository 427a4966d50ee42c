/*
 * Collects a job's fields through setters before a publish or update call. Apart from descriptions
 * and jobDescriptionList nothing can be read back, so the code that fills it can only write. Being
 * Serializable, the whole bean can ride in an Intent extra between the editing screens.
 */
package com.cytavo.jmessage.bean;

import com.cytavo.jmessage.bean.response.JobDescriptionModel;

import java.io.Serializable;
import java.util.List;

/**
 * A job as the publish and update calls send it. poiUids and descriptionIds are comma-joined ids;
 * jobDescriptionList only carries the texts between screens and is set to null before sending.
 */
public class PubBean implements Serializable {

    /**
     * Primitive fields hold 0 until their setter runs, so an unset id, code or amount looks the
     * same as a real 0.
     */
    private int jobId;

    private String positionName;

    private String corpName;

    private int corpId;

    private int industry;

    /**
     * Unlike the other coded fields this is a String, so the caller supplies the job type already
     * formatted.
     */
    private String jobType;

    private int educationLevel;

    private int workExperience;

    private int salaryStart;

    private int salaryEnd;

    /**
     * Both dates are long, so values beyond the int range fit.
     */
    private long startDate;

    private long endDate;

    private int hunter;

    private int origin;

    private int status;

    private String poiUids;

    private String descriptionIds;

    /**
     * Free text read back by getDescriptions, kept apart from descriptionIds, which holds only
     * ids.
     */
    private String descriptions;

    /**
     * Java serialization writes this list with the bean; that works because JobDescriptionModel is
     * Serializable, and it fails if the List implementation itself is not.
     */
    private List<JobDescriptionModel> jobDescriptionList;

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setEducationLevel(int educationLevel) {
        this.educationLevel = educationLevel;
    }

    public void setWorkExperience(int workExperience) {
        this.workExperience = workExperience;
    }

    public void setSalaryStart(int salaryStart) {
        this.salaryStart = salaryStart;
    }

    public void setSalaryEnd(int salaryEnd) {
        this.salaryEnd = salaryEnd;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setHunter(int hunter) {
        this.hunter = hunter;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPoiUids(String poiUids) {
        this.poiUids = poiUids;
    }

    public void setDescriptionIds(String descriptionIds) {
        this.descriptionIds = descriptionIds;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public List<JobDescriptionModel> getJobDescriptionList() {
        return jobDescriptionList;
    }

    public void setJobDescriptionList(List<JobDescriptionModel> jobDescriptionList) {
        this.jobDescriptionList = jobDescriptionList;
    }
}
