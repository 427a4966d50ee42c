package com.cytavo.jmessage.constants;

import android.os.Environment;

/**
 * Class <code>StoragePaths</code> defines the storage paths for the application.
 */
public class StoragePaths {

    /**
     * primary external storage.
     */
    public final static String externalStorageDir = Environment.getExternalStorageDirectory()
               .getAbsolutePath();

    /**
     * application dir.
     */
    public final static String appDir = new StringBuilder(externalStorageDir).append("/Cytavo/jmessage")
               .toString();

    /**
     * application download dir.
     */
    public final static String downloadDir = new StringBuilder(externalStorageDir).append("/Cytavo/jmessage")
               .append("/download").toString();

    /**
     * data directory.
     */
    public final static String dataDir = Environment.getDataDirectory().getAbsolutePath();

    /**
     * application download dir under the data directory.
     */
    public final static String dataDownloadDir = new StringBuilder(dataDir).append("/data/")
               .append("/Cytavo/jmessage").append("/download").toString();

    /***************************************************
     * internal files
     **************************************************/

    /**
     * disclaimer file name
     */
    public static String disclaimerFile = "disclaimer.txt";

    /**
     * eui file name.
     */
    public static String euiFile = "eui.txt";

    /**
     * schools file
     */
    public static String schoolFile = "school.txt";

    /**
     * This is a bare file name, not a path. The directory fields above are built once, when the
     * class loads. downloadDir is appDir plus "/download". With a dataDir of "/data",
     * dataDownloadDir becomes "/data/data//Cytavo/jmessage/download" because of the two joined
     * slashes. A later change to external storage does not update these values.
     */
    public static String studentMajorFile = "student_major.txt";

    /**
     * cities file
     */
    public static String cityNewFile = "city_new.txt";

    /**
     * company file.
     */
    public static String companyFile = "company.txt";

    /**
     * industry file.
     */
    public static String industryFile = "industry.txt";

    /**
     * city category file- 地域
     */
    public static String citysFile = "citys.txt";

    /**
     * city category file- 直辖市地域切换
     */
    public static String zhixiaCitysFile = "zhixia_citys.txt";
    /**
     * city category file- 工作地点
     */
    public static String workCityFile = "work_city.txt";

    /**
     * city category file- 全国
     */
    public static String allCityFile = "all_city.txt";

    /**
     * city category file- 热门城市
     */
    public static String popularCityFile = "popular_city.txt";

    /**
     * 系统推荐简历文件
     */
    public static String defaultShareDocFile = "default_share_doc.txt";

    /**
     * 职位分类数据
     */
    public static String positionTypeFile = "position_type.txt";

    /**
     * 相关行业数据
     */
    public static String relatedIndustriesFile = "relatedIndustries.txt";

    /**
     * 规模文件
     */
    public static String guimoFile = "guimo.txt";

    /**
     * 发布机会的筛选条件---工作经验
     */
    public static String workYearsFile = "work_years.txt";

    /**
     * 发布机会的筛选---工作年限
     */
    public static String chanceWorkYearsFile = "chance_work_years.txt";

    /**
     * 学历要求
     */
    public static String degreeFile = "degree.txt";

    /**
     * 时间
     */
    public static String timeFile = "time.txt";

    /**
     * 薪酬区间的起始点
     */
    public static String saleryFile = "salery.txt";
    /**
     * 薪酬区间的最终点
     */
    public static String saleryEndFile = "salery_end.txt";

    /**
     * 首页薪酬要求筛选
     */
    public static String salaryFilterFile = "salary_filter.txt";
    /**
     * 性别
     */
    public static String sexualFile = "sexual.txt";

    /**
     * 婚姻状况
     */
    public static String statusFile = "status.txt";

    /**
     * 信纸工作年限
     */
    public static String siftWorkYearsFile = "sift_work_years.txt";

    /**
     * 全行业应届白领薪资
     */
    public static String salaryWhiteCollarFile = "salary_white_collar.txt";
}
