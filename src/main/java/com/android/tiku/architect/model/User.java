package com.android.tiku.architect.model;

/**
 * 登录用户（登录接口 {"Data":[user...]} 中的一项）
 */
public class User {
    /** 用户id */
    public int Id;
    /** 用户令牌，请求权限等接口时作为token */
    public String Passport;
    /** 手机号是否已验证 */
    public boolean IsMobileVerified;
    /** 本地记录的最近登录时间（毫秒） */
    public long lastLoginTime;
}
