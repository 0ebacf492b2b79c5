/*
 * Defines integer type codes and string keys that label values handed between screens and stored
 * settings. Content type codes run without gaps from 100 to 110 and village subtypes from 1001 to
 * 1004, so the two ranges never overlap. A value stored under one of these keys must be read back
 * under the same constant.
 */
package com.belvavia.ijb.common.config;

public class MyKey {

    // 内容类型
    public static final int TYPE_VILLAGE = 100; // 乡村宣传
    public static final int TYPE_GUIDE = 101; // 导视信息
    public static final int TYPE_GOVINFO = 102; // 政务信息
    public static final int TYPE_TV = 103; // 广电服务
    public static final int TYPE_NEWS = 104; // 点滴新闻
    public static final int TYPE_GUANGWEN = 105; // 村务公开
    public static final int TYPE_WANGLUO = 106; // 网络乡村
    public static final int TYPE_LVYOU = 107; // 乡村旅游
    public static final int TYPE_SHUIMU = 108; // 智慧水母
    /**
     * TYPE_ has no label but takes code 109, which keeps the run from TYPE_VILLAGE to
     * TYPE_YINGYONG free of gaps.
     */
    public static final int TYPE_ = 109;
    public static final int TYPE_YINGYONG = 110; // 应用工具


    // 传递中间变量

    // 传递数据的请求头、其中包含type
    public static final String KEY_ITEM_BEAN = "key_item_bean";
    /**
     * Each key string is distinct, so values stored side by side under different keys do not
     * overwrite one another.
     */
    public static final String KEY_ITEM_TYPE = "key_item_type";
    public static final String KEY_VILLAGE_TYPE = "key_village_type";
    public static final String KEY_CYS_TYPE = "key_cys_type";
    public static final String KEY_BASE_BEAN_TYPE = "key_base_bean_type";
    /**
     * The value here is key_base_bean_status, without the word type that appears in the constant
     * name.
     */
    public static final String KEY_BASE_BEAN_TYPE_STATUS = "key_base_bean_status";
    public static final String KEY_REC_TYPE = "key_rec_type";


    // VillageType

    // 乡村
    public static final int T_Village = 1001;
    // 工业
    public static final int T_Gongye = 1002;
    // 农业
    public static final int T_Nongye = 1003;
    // 商业
    public static final int T_shangye = 1004;


    // 跳转浏览器
    public static final String KEY_BROWSER_TITLE = "key_browser_title";
    public static final String KEY_BROWSER_URL = "key_browser_url";
    public static final String KEY_BROWSER_ZOOM = "key_browser_zoom";

    // 更多信息类型
    public static final String KEY_MORE_TYPE = "key_more_type";

    // 视频播放
    public static final String KEY_VIDEO_TITLE = "key_video_title";
    public static final String KEY_VIDEO_URL = "key_video_url";
    /**
     * KEY_VIDEO_IS_LIVE is the key name only; the flag it labels is stored separately by whoever
     * uses it.
     */
    public static final String KEY_VIDEO_IS_LIVE = "key_video_is_live";

    // 微信登陆的个人信息
    public static final String KEY_WECHAT_USER_INFO = "key_wechat_user_info";

    // 应用到的基本参数
    public static final String KEY_SP_USER_ACCOUNT = "key_sp_user_account";
    /**
     * Its value is upper-case, unlike every other key, so reads must go through this constant
     * rather than a lower-case spelling.
     */
    public static final String KEY_SP_USER_PASSWORD = "KEY_SP_USER_PASSWORD";

}
