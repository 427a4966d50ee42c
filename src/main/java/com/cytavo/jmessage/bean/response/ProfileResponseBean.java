/*
 * Holds one user's profile as plain fields. The annotated ones are ORMLite columns named after
 * their fields and inherited by any subclass's table, while labels carries no annotation. The
 * class declares no id column of its own, so a table built on it needs a subclass such as
 * GloabelInfo to supply one. Every int field reads 0 and every String null until set, so a saved
 * row keeps those values for whatever was never filled.
 */
package com.cytavo.jmessage.bean.response;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

/**
 * A user's profile: the PROFILE row of ProfileDao (greenDAO, keyed by userId) and the ret of the
 * profile reply. The @DatabaseField columns serve GloabelInfo, which extends it for the own user.
 */
public class ProfileResponseBean {

    /**
     * A plain column rather than ORMLite's id, so ORMLite itself does not keep it unique.
     */
    @DatabaseField
    private int userId;

    /**
     * relationship, blocked, gender, degree and the other flags are ints, not booleans or enums,
     * so checks compare them with numbers and a new value needs no schema change.
     */
    @DatabaseField
    private int relationship;

    @DatabaseField
    private int blocked;

    @DatabaseField
    private String name;

    @DatabaseField
    private int gender;

    @DatabaseField
    private String avatar;

    @DatabaseField
    private String avatarMask;

    @DatabaseField
    private String email;

    @DatabaseField
    private String mobile;

    @DatabaseField
    private String major;

    @DatabaseField
    private String school;

    @DatabaseField
    private int degree;

    @DatabaseField
    private String positionName;

    /**
     * positionType and industry are ints while positionName is text, so a position's name and its
     * type are kept apart and can disagree.
     */
    @DatabaseField
    private int positionType;

    @DatabaseField
    private String corpName;

    @DatabaseField
    private int verification;

    @DatabaseField
    private int industry;

    @DatabaseField
    private int experience;

    @DatabaseField
    private int education;

    @DatabaseField
    private int identity;

    private List<LabelsBean> labels;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getBlocked() {
        return blocked;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarMask() {
        return avatarMask;
    }

    public void setAvatarMask(String avatarMask) {
        this.avatarMask = avatarMask;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public int getVerification() {
        return verification;
    }

    public void setVerification(int verification) {
        this.verification = verification;
    }

    public int getIndustry() {
        return industry;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    /**
     * There is no setter, so the list comes only from code that writes the field directly, and
     * callers must allow for null before iterating.
     */
    public List<LabelsBean> getLabels() {
        return labels;
    }
}
