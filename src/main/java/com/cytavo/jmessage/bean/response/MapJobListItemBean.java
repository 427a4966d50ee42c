/*
 * Carries one list row as public fields with getters and no setters or logic, so code that fills
 * it writes the fields directly. A person row and a job row share the same field set, and fields a
 * row leaves unset keep Java's defaults: 0, 0L or null.
 */
package com.cytavo.jmessage.bean.response;

/**
 * One row of a nearby, map or search list: a person (userId, identity 1 employee, 2 student) or a
 * job (jobId). distance is in metres.
 */
public class MapJobListItemBean {

    public int userId;
    /**
     * jobId and identity have no getter; read them as fields.
     */
    public int jobId;
    public int identity;
    public int gender;
    public int isVerified;
    public int degree;
    public int education;
    public int experience;
    /**
     * Nothing here keeps salaryMin at or below salaryMax, and both are ints, so the values carry
     * no fractional part.
     */
    public int salaryMin;
    public int salaryMax;
    /**
     * An int in metres, so 1.5 km arrives as 1500.
     */
    public int distance;
    public long createTime;
    public long updateTime;
    public String name;
    public String avatar;
    public String avatarMask;
    public String companyName;
    public String position;
    public String school;
    public String major;
    public String authorName;
    public String authorPosition;

    public int getUserId() {
        return userId;
    }

    public int getGender() {
        return gender;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public int getDegree() {
        return degree;
    }

    public int getEducation() {
        return education;
    }

    public int getExperience() {
        return experience;
    }

    public int getSalaryMin() {
        return salaryMin;
    }

    public int getSalaryMax() {
        return salaryMax;
    }

    public int getDistance() {
        return distance;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarMask() {
        return avatarMask;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPosition() {
        return position;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorPosition() {
        return authorPosition;
    }
}
