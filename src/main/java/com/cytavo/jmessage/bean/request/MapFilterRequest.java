/*
 * Filter and paging fields for map queries, mixing location, salary, experience and education
 * ranges with text filters.
 */
package com.cytavo.jmessage.bean.request;

public class MapFilterRequest {
    /**
     * _from starts at 1, unlike the other int fields here, which default to 0.
     */
    public int _from = 1;
    public String uniqueId;
    /**
     * Two coordinate pairs exist, lat/lon here and latitude/longitude further down, and each pair
     * is set independently.
     */
    public double lat;
    public double lon;
    public int pageSize;
    public int pageNumber;
    public int zoomLevel;
    public int distance;
    public int distanceStep;
    public int isVerified;
    public int salaryMin;
    public int salaryMax;
    public int experienceMin;
    public int experienceMax;
    public int isStudent;
    /**
     * This String from is a separate field from the int _from above.
     */
    public String from;
    public int educationMin;
    public String companyName;
    // job list 的时候userName 传的是userId
    // 过滤使用userName
    public String userName;
    public int experience;
    public int gender;
    public String city;
    public String jobName;
    public String keyword;
    public int jobType;
    public int industry;
    public String nameOfPOI;
    public String address;
    public int pointType;
    public double latitude;
    public double longitude;
    public String tag;
    public String district;
}
