package com.lorlanex.android.service;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.utils.UserHepler;

/**
 * The signed-in account: this program's own stored user (UserHepler).
 */
public class AccountService {

    AccountService() {
    }

    /** The signed-in user's token (User.Passport); null when nobody is signed in. */
    public String getHqToken() {
        return UserHepler.getToken(BaseApplication.getInstance());
    }
}
