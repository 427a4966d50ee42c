/*
 * Describes one job post as a flat ORMLite row: each annotated field becomes a column named after
 * the field, and each empty subclass inherits these fields, so their tables have the same columns.
 * The class holds no logic. Callers fill it through the setters and read it back through the
 * getters, and ORMLite builds instances through the implicit no-argument constructor. The two
 * lists are written as Java-serialized bytes, one column each, rather than as child tables.
 */
package com.cytavo.jmessage.bean.response;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A job post imported from a job board. It is also the stored row of the board's cache; the
 * JobSynCytavo/QianChen/ZhiLian beans are the same row in their own tables. The two lists are
 * stored serialized.
 */
public class JobSynBean implements Serializable {

    /**
     * Neither seq nor jobId is marked as ORMLite's id, so nothing here keeps either unique, and
     * both read 0 until set.
     */
    @DatabaseField
    private int seq;

    @DatabaseField
    private int jobId;

    /**
     * Column names come from field names, so renaming a field such as head_count changes its
     * column name, which then no longer matches the column of a table already created.
     */
    @DatabaseField
    private String name;

    @DatabaseField
    private String corpName;

    @DatabaseField
    private int degree;

    @DatabaseField
    private int experience;

    @DatabaseField
    private String feature;

    @DatabaseField
    private int head_count;

    @DatabaseField
    private int hunter;

    @DatabaseField
    private String intro;

    @DatabaseField
    private String positionFunction;

    @DatabaseField
    private String positionIndustry;

    /**
     * salary and salaryEnd are strings, so any ordering done on these columns is by text: "9000"
     * sorts after "10000".
     */
    @DatabaseField
    private String salary;

    @DatabaseField
    private String salaryEnd;

    @DatabaseField
    private String telephone;

    @DatabaseField
    private String uid;

    @DatabaseField
    private String url;

    @DatabaseField
    private String welfare;

    @DatabaseField
    private String jobType;

    /**
     * origin is an int column with no constraint here; which table a row lands in is decided by
     * the subclass it is stored through, not by this value.
     */
    @DatabaseField
    private int origin;

    @DatabaseField
    private String descriptions;

    /**
     * lat and lng are floats with a 24-bit significand, so a longitude near 116 is kept only in
     * steps of about 0.0000076 degrees, coarser than the doubles of PoiInfoObject.
     */
    @DatabaseField
    private float lat;

    @DatabaseField
    private float lng;

    /**
     * Each list is stored as one serialized blob, so it can only be read back while its element
     * classes stay serialization-compatible with the ones that wrote it; a null list stays null.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<JobDescriptionModel> jobDescriptionList;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<PoiInfoObject> poiInfoList;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getHead_count() {
        return head_count;
    }

    public void setHead_count(int head_count) {
        this.head_count = head_count;
    }

    public int getHunter() {
        return hunter;
    }

    public void setHunter(int hunter) {
        this.hunter = hunter;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPositionFunction() {
        return positionFunction;
    }

    public void setPositionFunction(String positionFunction) {
        this.positionFunction = positionFunction;
    }

    public String getPositionIndustry() {
        return positionIndustry;
    }

    public void setPositionIndustry(String positionIndustry) {
        this.positionIndustry = positionIndustry;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSalaryEnd() {
        return salaryEnd;
    }

    public void setSalaryEnd(String salaryEnd) {
        this.salaryEnd = salaryEnd;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public ArrayList<JobDescriptionModel> getJobDescriptionList() {
        return jobDescriptionList;
    }

    public void setJobDescriptionList(ArrayList<JobDescriptionModel> jobDescriptionList) {
        this.jobDescriptionList = jobDescriptionList;
    }

    public ArrayList<PoiInfoObject> getPoiInfoList() {
        return poiInfoList;
    }

    public void setPoiInfoList(ArrayList<PoiInfoObject> poiInfoList) {
        this.poiInfoList = poiInfoList;
    }
}
