/*
 * init reads the base string resource once and assigns each public static field. Until it runs
 * every field is null, so a request built earlier gets no URL. The fields are plain mutable
 * statics grouped by feature, and the chained assignments in init are what make several names one
 * string. Calling init again reassigns them from the current resource.
 */
package com.cytavo.jmessage.app;

import android.content.Context;

import com.cytavo.jmessage.R;

/**
 * Every server endpoint as an absolute URL: the base URL of the resource api_base_url plus a path.
 * Set by init, which JMessageApplication.onCreate calls first. Names that share one URL are
 * replies routed as the same endpoint.
 */
public class ApiUrls {

    // 登录、注册、账号
    public static String LOGIN, REGIST, GET_SMS_CODE, LOGIN_3RD_PLATFORM, thirdPlatformLoginUrl, CYTAVO_LOGIN,
            accountLoginUrl, COMPLETE_INFO, completeRegisterUrl, BIND_CYTAVO, BIND_INFO, BIND_THIRD_PLATFORM,
            UNBIND_THIRD_PLATFORM, LOGOUT, CHANGE_PASSWORD, MODIFY_PASSWORD_BY_MOBILE, CHANGE_MOBILE;
    // 设置、设备、推送
    public static String GET_USER_SETTINGS, USER_SETTINGS, PUSH_SETTINGS, GET_INTIMITY, UPDATE_INTIMITY,
            GET_PUSH_SERVER, bindAndroidClientId, UPDATE_DEVICE_INFO, REPORT_DEVICE_INFO, UPDATE_LOCATION, TIPS;
    // 个人资料、亮点、认证
    public static String PROFILE, profileUrl, MODIFY_NAME, MODIFY_GENDER, MODIFY_EDUCATION, MODIFY_CAREER,
            PROFILE_CAREER_MODIFY, MODIFY_AVATAR, MODIFY_IDENTITY, ADD_LABEL, EDIT_LABEL, DELETE_LABEL, PRAIZE_POINT,
            CANCEL_PRAIZE_POINT, SHARE_STATISTICS, VERIFICATION_URL, LAST_VERIFICATION_URL;
    // 好友、黑名单、聊天、上传
    public static String GET_FRIENDS, FRIEND_LIST, DEL_FRIEND, DELETE_FRIEND, SEND_FRIEND, sendFriendUrl,
            acceptFriendUrl, blockUrl, unblockUrl, BLACK_LIST, REMOVE_BLACK_LIST, startChatUrl, uploadMessageUrl,
            UPLOAD_IMAGE;
    // 机会
    public static String CHANCE_LIST, chanceListUrl, CHANCE_DETAIL, DELETE_CHANCE, chanceDetailUrl, PUBLISH_CHANCE,
            PUBLISH_SYNC_JOB, UPDATE_CHANCE, REPORT_CHANCE, HISTORY_LIST, DELETE_HISTORY, DELETE_DESCRIPTION,
            PUBLISH_DESCRIPTION, JOB_SYN_LIST, JOB_SYN_PLATFORM_LIST, SUGGEST_CORP, CORP_NAME_LIST, SCHOOL_NAME_LIST;
    // 附近、地图、搜索
    public static String NEARBY_JOB_LIST, NEARBY_JOB_LIST_URL, NEARBY_TALENT_LIST, NEARBY_TALENT_LIST_URL, JOB_LIST,
            SEARCH_JOB_URL, MAP_JOB_LIST, TALENT_LIST, SEARCH_TALENT_URL, MAP_TALENT_LIST, MAP_JOB_URL, MAP_TALENT_URL,
            NEARBY_PRIMARY_URL, NEARBY_SECONDARY_URL, NEARBY_POSITIONS, SEARCH_ADDRESS, SEARCH_CHANGE, SEARCH_QUERY;
    /** 这些URL的请求不附带_t (SignedParams)；登录时保持加载状态的URL (GetSettingResultActivity) */
    public static String SIGNED_URL_1, SIGNED_URL_2, SIGNED_URL_3, KEEP_LOADING_URL_FIRST, KEEP_LOADING_URL_SECOND,
            KEEP_LOADING_URL_THIRD;

    public static void init(Context context) {
        // Each path is appended with no separator, so the resource value must end with its slash:
        // a base B gives B + "user/login" for LOGIN.
        String base = context.getString(R.string.api_base_url);
        LOGIN = base + "user/login";
        REGIST = base + "user/register";
        GET_SMS_CODE = base + "user/smsCode";
        // A chained assignment runs right to left and stores the same String instance in each
        // name, so the two names compare equal with equals and even with ==.
        LOGIN_3RD_PLATFORM = thirdPlatformLoginUrl = base + "user/thirdLogin";
        // COMPLETE_INFO points at the account-login path, not completeRegister, so its replies
        // arrive tagged with the same URL as CYTAVO_LOGIN's.
        CYTAVO_LOGIN = accountLoginUrl = COMPLETE_INFO = base + "user/accountLogin";
        completeRegisterUrl = base + "user/completeRegister";
        BIND_CYTAVO = base + "user/bindAccount";
        BIND_INFO = base + "user/bindInfo";
        BIND_THIRD_PLATFORM = base + "user/bindThird";
        UNBIND_THIRD_PLATFORM = base + "user/unbind";
        LOGOUT = base + "user/logout";
        CHANGE_PASSWORD = base + "user/changePassword";
        MODIFY_PASSWORD_BY_MOBILE = base + "user/resetPassword";
        CHANGE_MOBILE = base + "user/changeMobile";

        // Both names read the settings; changing the push options goes through the separate
        // PUSH_SETTINGS path.
        GET_USER_SETTINGS = USER_SETTINGS = base + "settings/get";
        PUSH_SETTINGS = base + "settings/push";
        GET_INTIMITY = base + "privacy/get";
        UPDATE_INTIMITY = base + "privacy/update";
        GET_PUSH_SERVER = base + "push/server";
        bindAndroidClientId = base + "push/bindClient";
        UPDATE_DEVICE_INFO = base + "device/update";
        REPORT_DEVICE_INFO = base + "device/report";
        UPDATE_LOCATION = base + "user/location";
        TIPS = base + "tips";

        PROFILE = profileUrl = base + "profile/get";
        MODIFY_NAME = base + "profile/name";
        MODIFY_GENDER = base + "profile/gender";
        MODIFY_EDUCATION = base + "profile/education";
        MODIFY_CAREER = base + "profile/career";
        PROFILE_CAREER_MODIFY = base + "profile/careerComplete";
        MODIFY_AVATAR = base + "profile/avatar";
        MODIFY_IDENTITY = base + "profile/identity";
        ADD_LABEL = base + "label/add";
        EDIT_LABEL = base + "label/edit";
        DELETE_LABEL = base + "label/delete";
        PRAIZE_POINT = base + "label/like";
        CANCEL_PRAIZE_POINT = base + "label/unlike";
        SHARE_STATISTICS = base + "share";
        VERIFICATION_URL = base + "verify/start";
        LAST_VERIFICATION_URL = base + "verify/last";

        // GET_FRIENDS and FRIEND_LIST, like DEL_FRIEND and DELETE_FRIEND below, are two names for
        // one path each.
        GET_FRIENDS = FRIEND_LIST = base + "friend/list";
        DEL_FRIEND = DELETE_FRIEND = base + "friend/delete";
        SEND_FRIEND = sendFriendUrl = base + "friend/request";
        acceptFriendUrl = base + "friend/accept";
        blockUrl = base + "block/add";
        unblockUrl = base + "block/remove";
        BLACK_LIST = base + "block/list";
        REMOVE_BLACK_LIST = base + "block/removeFromList";
        startChatUrl = base + "chat/start";
        uploadMessageUrl = base + "upload/message";
        UPLOAD_IMAGE = base + "upload/image";

        CHANCE_LIST = chanceListUrl = base + "chance/list";
        CHANCE_DETAIL = base + "chance/detail";
        // chanceDetailUrl is the delete path; reading a detail goes through CHANCE_DETAIL only.
        DELETE_CHANCE = chanceDetailUrl = base + "chance/delete";
        PUBLISH_CHANCE = base + "chance/publish";
        PUBLISH_SYNC_JOB = base + "chance/publishSync";
        UPDATE_CHANCE = base + "chance/update";
        REPORT_CHANCE = base + "chance/report";
        HISTORY_LIST = base + "description/list";
        DELETE_HISTORY = base + "description/deleteHistory";
        DELETE_DESCRIPTION = base + "description/delete";
        PUBLISH_DESCRIPTION = base + "description/add";
        JOB_SYN_LIST = base + "sync/list";
        JOB_SYN_PLATFORM_LIST = base + "sync/platformList";
        SUGGEST_CORP = base + "name/suggestCorp";
        CORP_NAME_LIST = base + "name/corp";
        SCHOOL_NAME_LIST = base + "name/school";

        // Each *_URL twin equals its list name, so either can be used to request or to match a
        // reply.
        NEARBY_JOB_LIST = NEARBY_JOB_LIST_URL = base + "nearby/jobs";
        NEARBY_TALENT_LIST = NEARBY_TALENT_LIST_URL = base + "nearby/talents";
        JOB_LIST = SEARCH_JOB_URL = MAP_JOB_LIST = base + "search/jobs";
        TALENT_LIST = SEARCH_TALENT_URL = MAP_TALENT_LIST = base + "search/talents";
        MAP_JOB_URL = base + "map/jobs";
        MAP_TALENT_URL = base + "map/talents";
        // MapActivity sorts replies by comparing their URL with NEARBY_PRIMARY_URL: a match fills
        // the job slot, index 1, and any other reply, NEARBY_SECONDARY_URL included, fills index
        // 0.
        NEARBY_PRIMARY_URL = base + "map/nearbyJobs";
        NEARBY_SECONDARY_URL = base + "map/nearbyTalents";
        NEARBY_POSITIONS = base + "place/nearby";
        SEARCH_ADDRESS = base + "place/search";
        SEARCH_CHANGE = base + "place/searchRegion";
        SEARCH_QUERY = base + "place/suggest";

        // These six copy values assigned above, so they must stay after LOGIN, REGIST,
        // LOGIN_3RD_PLATFORM and CYTAVO_LOGIN are set; moved earlier, each would copy null.
        // Because they are copies, reassigning LOGIN afterwards would not change them.
        SIGNED_URL_1 = LOGIN;
        SIGNED_URL_2 = REGIST;
        SIGNED_URL_3 = LOGIN_3RD_PLATFORM;
        // KEEP_LOADING_URL_THIRD equals CYTAVO_LOGIN and so also accountLoginUrl and
        // COMPLETE_INFO, which means replies from any of those three names match it.
        KEEP_LOADING_URL_FIRST = LOGIN;
        KEEP_LOADING_URL_SECOND = LOGIN_3RD_PLATFORM;
        KEEP_LOADING_URL_THIRD = CYTAVO_LOGIN;
    }
}
