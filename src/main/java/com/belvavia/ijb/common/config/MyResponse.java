/*
 * Lists the status strings the server returns for publishing, deleting, login and registration,
 * profile updates, password reset by security answer, and social actions. Each value equals its
 * constant's own name, so a response is matched by comparing it to the constant. Because strings
 * received at run time are separate objects, comparison must use equals rather than ==.
 */
package com.belvavia.ijb.common.config;

public class MyResponse {
    /**
     * These generic publish and delete values are distinct from the SOCIAL_ ones below, so a check
     * against PUBLISH_SUCCESS does not match SOCIAL_PUBLISH_SUCCESS.
     */
    public static final String PUBLISH_SUCCESS = "PUBLISH_SUCCESS";
    public static final String PUBLISH_FAILED = "PUBLISH_FAILED";
    public static final String DELETE_SUCCESS = "DELETE_SUCCESS";
    public static final String DELETE_FAILED = "DELETE_FAILED";

    // 用户登陆与注册
    public static final String USER_NOT_EXIST = "USER_NOT_EXIST";
    /**
     * Login has outcomes besides success and failure: USER_NOT_EXIST and USER_WRONG_PASSWORD are
     * separate values, so a caller that tells them apart must compare against each.
     */
    public static final String USER_WRONG_PASSWORD = "USER_WRONG_PASSWORD";
    public static final String USER_LOGIN_SUCCESS = "USER_LOGIN_SUCCESS";
    public static final String USER_LOGIN_FAILED = "USER_LOGIN_FAILED";
    public static final String USER_REGISTER_FAILED = "USER_REGISTER_FAILED";
    public static final String USER_REGISTER_SUCCESS = "USER_REGISTER_SUCCESS";
    public static final String USER_EXIST = "USER_EXIST";
    public static final String USER_CHECK_ERROR = "USER_CHECK_ERROR";

    // 用户信息更新
    public static final String USER_INFO_OK = "USER_INFO_OK";
    public static final String USER_UPDATE_INFO_SUCCESS = "USER_UPDATE_INFO_SUCCESS";
    public static final String USER_UPDATE_INFO_FAILED = "USER_UPDATE_INFO_FAILED";

    // 密保修改密码
    public static final String USER_UPDATE_PASSWORD_WITH_ANSWER_SUCCESS =
            "USER_UPDATE_PASSWORD_WITH_ANSWER_SUCCESS";
    /**
     * Password reset has three outcomes; the wrong-answer value below is distinct from the plain
     * failure value here.
     */
    public static final String USER_UPDATE_PASSWORD_WITH_ANSWER_FAILED =
            "USER_UPDATE_PASSWORD_WITH_ANSWER_FAILED";
    public static final String USER_UPDATE_PASSWORD_WITH_ANSWER_WRONG_ANSWER =
            "USER_UPDATE_PASSWORD_WITH_ANSWER_WRONG_ANSWER";

    // 社交
    public static final String SOCIAL_LIKED_SUCCESS = "SOCIAL_LIKED_SUCCESS";
    public static final String SOCIAL_LIKED_FAILED = "SOCIAL_LIKED_FAILED";
    public static final String SOCIAL_DISLIKED_SUCCESS = "SOCIAL_DISLIKED_SUCCESS";
    public static final String SOCIAL_DISLIKED_FAILED = "SOCIAL_DISLIKED_FAILED";
    /**
     * Comment deletion values carry no SOCIAL_ prefix even though they sit in the social group.
     */
    public static final String COMMENT_DELETE_SUCCESS = "COMMENT_DELETE_SUCCESS";
    public static final String COMMENT_DELETE_FAILED = "COMMENT_DELETE_FAILED";
    public static final String SOCIAL_PUBLISH_SUCCESS = "SOCIAL_PUBLISH_SUCCESS";
    public static final String SOCIAL_PUBLISH_FAILED = "SOCIAL_PUBLISH_FAILED";
    public static final String SOCIAL_REPLY_PUBLISH_SUCCESS = "SOCIAL_REPLY_PUBLISH_SUCCESS";
    public static final String SOCIAL_REPLY_PUBLISH_FAILED = "SOCIAL_REPLY_PUBLISH_FAILED";
    public static final String SOCIAL_DELETE_SUCCESS = "SOCIAL_DELETE_SUCCESS";
    public static final String SOCIAL_DELETE_FAILED = "SOCIAL_DELETE_FAILED";

    /** 服务器端返回的消息 **/
    public static final String DATA_GET_ERROR = "DATA_GET_ERROR";

}
