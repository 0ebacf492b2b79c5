/*
 * Holds the string keys that name the user logout, user login and base bean publish success
 * events.
 */
package com.belvavia.ijb.common.event;

public class MyEvent {

    //用户登出事件
    public static final String EVENT_USER_LOGOUT  = "event_user_logout";
    //用户登录事件
    public static final String EVENT_USER_LOGIN = "event_user_login";
    //base bean 发布成功
    public static final String BASE_BEAN_PUBLISH_SUCCESS = "base_bean_publish_success";
}
