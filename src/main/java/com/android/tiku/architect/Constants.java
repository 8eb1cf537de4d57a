/*
 * Holds app-wide compile-time constants: a debug switch, URL scheme prefixes, keys for stored
 * login and course dates, app tag and name, the number of list rows added per load, and two
 * properties file names.
 */
package com.android.tiku.architect;

public class Constants {
    public static final String YY_AES_KEY = "YOUR_AES_KEY";
    // Debug开关
    public static final boolean DEBUG = false;
    // 公共参数列表
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    // 日期数据的键值
    public static final String LOGIN_DATE = "login_date";
    public static final String COURSE_DATE = "course_date";
    public static final String APP_TAG = "tiku12";
    public static final String APP_NAME = "QuestionBank";

    // ListView 每次需要添加的数据量
    public static final int LISTVIEW_DEFFULT_ADD_NUM = 10;

    // 配置文件名称
    public static final String propertiesName = "good_id_config.properties";
    public static final String homeItemIdPropertiesName = "home_item_id_config.properties";
}
