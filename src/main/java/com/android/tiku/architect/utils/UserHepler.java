/*
 * Keeps the signed-in user as Gson JSON under one SpUtils key. The id and token readers parse that
 * JSON again on every call, and saving null clears it.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.tiku.architect.model.User;
import com.google.gson.Gson;

/**
 * 当前登录用户，以JSON保存在SharedPreferences中
 */
public class UserHepler {
    private static final String SP_KEY_USER = "sp_key_user";

    private UserHepler() {
    }

    /**
     * @return 保存的用户，没有登录过时为null
     */
    public static User getUser(Context context) {
        // The "" default makes SpUtils read a string, so the cast holds. An absent key and a
        // cleared user both come back as "".
        String json = (String) SpUtils.get(context, SP_KEY_USER, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, User.class);
    }

    public static void saveUser(Context context, User user) {
        // Null is stored as "", which getUser then turns back into null.
        SpUtils.put(context, SP_KEY_USER, user == null ? "" : new Gson().toJson(user));
    }

    /**
     * @return 当前用户的id，没有用户时为0
     */
    public static Integer getUserId(Context context) {
        User user = getUser(context);
        return user == null ? 0 : user.Id;
    }

    /**
     * @return 当前用户的token（Passport），没有用户时为null
     */
    public static String getToken(Context context) {
        User user = getUser(context);
        return user == null ? null : user.Passport;
    }
}
