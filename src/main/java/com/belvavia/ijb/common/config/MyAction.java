/*
 * Collects the server request addresses the client uses, plus a few parameter names and a page
 * size. Every endpoint is built by appending an action name ending in ".action" to SERVER_URL, so
 * all endpoints share one scheme, host, port and path prefix and move together when that base
 * changes. Because every piece is a compile-time constant string, Java folds each concatenation at
 * compile time and copies the resulting value into any class that reads it, so callers must be
 * recompiled after an edit here. Nothing holds state and no call order is needed.
 */
package com.belvavia.ijb.common.config;

/**
 * Holds only static constants, so it is read through the class name and never needs an instance.
 */
public class MyAction {

    /**
     * Holds the host on its own and is not used to build SERVER_URL, so editing one leaves the
     * other unchanged.
     */
    public static final String SERVER_IP = "www.service.example";
    /**
     * Must keep its trailing slash, because each endpoint appends its action name directly;
     * without it the segment mob and User_login.action would merge into mobUser_login.action.
     */
    public static final String SERVER_URL = "http://www.service.example:8080/IJB/mob/";

    /* ###############基本配置################# */
    // 用户登陆
    public static final String USER_LOGIN = SERVER_URL + "User_login.action";
    // 用户的注册
    public static final String USER_REGISTER = SERVER_URL + "User_register.action";
    // 获取用户密保问题
    public static final String USER_GET_QUESTION = SERVER_URL + "User_get_question.action";
    // 通过问题找回
    public static final String USER_UPDATE_PASSWORD_WITH_ANSWER = SERVER_URL + "User_update_password_with_answer.action";
    // 获取用户信息
    public static final String USER_GET_INFO = SERVER_URL + "User_get_info.action";
    // 更新用户信息
    public static final String USER_UPDATE_INFO = SERVER_URL + "User_update_info.action";
    // 头像上传
    public static final String USER_UPDATE_HEAD = SERVER_URL + "User_update_head.action";
    // 获取应用信息
    public static final String APP_GET_APP_INFO = SERVER_URL + "App_get_app_info.action";
    // //////////////////////////////内容//////////////////////////
    // 获得导视信息
    public static final String GUIDE_GET = SERVER_URL + "Guide_get.action";
    /**
     * The _GET, _GET_ALL and _GET_ONE constants differ only in their action suffix, and the same
     * three-way pattern repeats for GuangDian, GovInfo and News below.
     */
    public static final String GUIDE_GET_ALL = SERVER_URL + "Guide_get_all.action";
    public static final String GUIDE_GET_ONE = SERVER_URL + "Guide_get_one.action";
    // 获得广电服务信息
    public static final String GUANGDIAN_GET = SERVER_URL + "GuangDian_get.action";
    /**
     * Note the mixed-case prefix GuangDian in the action name, which differs from the all-caps
     * constant name.
     */
    public static final String GUANGDIAN_GET_ALL = SERVER_URL + "GuangDian_get_all.action";
    public static final String GUANGDIAN_GET_ONE = SERVER_URL + "GuangDian_get_one.action";
    // 获得政务信息
    public static final String GOVINFO_GET = SERVER_URL + "GovInfo_get.action";
    public static final String GOVINFO_GET_ALL = SERVER_URL + "GovInfo_get_all.action";
    /**
     * GOVINFO_GET_ONE follows the same prefix-plus-suffix rule, so its value ends in
     * GovInfo_get_one.action.
     */
    public static final String GOVINFO_GET_ONE = SERVER_URL + "GovInfo_get_one.action";
    // 获得新闻信息
    public static final String NEWS_GET = SERVER_URL + "News_get.action";
    public static final String NEWS_GET_ALL = SERVER_URL + "News_get_all.action";
    public static final String NEWS_GET_ONE = SERVER_URL + "News_get_one.action";
    // 获得公告信息
    public static final String NOTICE_GET = SERVER_URL + "Notice_get.action";
    // 获得互动交流信息
    public static final String SOCIAL_GET = SERVER_URL + "Social_get.action";
    /**
     * Social has GET and GET_ONE variants but no GET_ALL action among these constants.
     */
    public static final String SOCIAL_GET_ONE = SERVER_URL + "Social_get_one.action";
    // 删除互动信息
    public static final String SOCIAL_DELETE = SERVER_URL + "Social_delete.action";
    // 删除评论
    public static final String SOCIAL_DELETE_COMMENT = SERVER_URL + "Social_delete_comment.action";
    // 点赞
    public static final String SOCIAL_LIKED = SERVER_URL + "Social_liked.action";
    // 取消点赞
    public static final String SOCIAL_DISLIKED = SERVER_URL + "Social_disliked.action";
    // 发布评论
    public static final String SOCIAL_REPLY_PUBLISH = SERVER_URL + "Social_reply_publish.action";
    // 发布互动信息
    public static final String SOCIAL_PUBLISH = SERVER_URL + "Social_publish.action";
    // 获取推荐信息
    public static final String RECOMMEND_GET = SERVER_URL + "Recommend_get.action";
    // 获取App_get_ac_ip信息
    public static final String APP_GET_AC_IP = SERVER_URL + "App_get_ac_ip.action";
    // 获得全部乡村信息
    public static final String VILLAGE_GET_ALL = SERVER_URL + "Village_get_all.action";
    // 获取全部广告
    public static final String ADV_GET_ALL = MyAction.SERVER_URL + "Adv_get_all.action";
    // 获取广告
    public static final String ADV_GET = MyAction.SERVER_URL + "Adv_get.action";
    // 获取更多信息
    public static final String MORE_GET = MyAction.SERVER_URL + "More_get.action";
    // 删除LF信息
    public static final String LF_DELETE = MyAction.SERVER_URL + "LF_delete.action";
    // 删除房屋
    public static final String HOUSE_DELETE = MyAction.SERVER_URL + "House_delete.action";
    // 删除二手车
    public static final String CAR_DELETE = MyAction.SERVER_URL + "Car_delete.action";
    // 获取同城服务
    public static final String CITYSERVICE_GET = MyAction.SERVER_URL + "CityService_get.action";
    // 删除商铺
    public static final String STORE_DELETE = MyAction.SERVER_URL + "Store_delete.action";
    // 删除招聘
    public static final String JOB_DELETE = MyAction.SERVER_URL + "Job_delete.action";
    // 删除简历
    public static final String CV_DELETE = MyAction.SERVER_URL + "CV_delete.action";
    // 删除家电
    public static final String APPLIANCE_DELETE = MyAction.SERVER_URL + "Appliance_delete.action";
    // 获得未读消息
    public static final String NOTE_GET_NOT_READ = MyAction.SERVER_URL + "Note_get_not_read.action";
    // 获得已读消息
    public static final String NOTE_GET_ALL_READ = MyAction.SERVER_URL + "Note_get_all_read.action";
    // 设置已读
    public static final String NOTE_SET_READED = MyAction.SERVER_URL + "Note_set_readed.action";
    // 获取全部号码
    public static final String TEL_GET = MyAction.SERVER_URL + "Tel_get_all.action";
    // 检索单个号码
    public static final String TEL_SEARCH = MyAction.SERVER_URL + "Tel_get.action";


    /* ###############参数配置################# */
    public static final String USER_USERNAME = "user_username";
    /**
     * Unlike the endpoints above, these parameter names are bare strings not prefixed with
     * SERVER_URL, so they stay fixed when the base address changes.
     */
    public static final String USER_HEAD_URL = "user_head_url";
    public static final String USER_DESC = "user_desc";
    public static final String USER_GENDER = "user_gender";

    /**
     * Page size as an int; for example, fetching 45 items in pages of this size takes three
     * requests of 15 each.
     */
    public static final int PAGE_COUNT = 15;
}
