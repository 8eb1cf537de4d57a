/*
 * Maps six account-related paths to activity class names on the router's URI annotation handler.
 * Each route is registered with empty scheme and host strings and a false flag, and two of them
 * also carry a login interceptor.
 */
package com.sankuai.waimai.router.generated;

import com.lorlanex.android.service.account.LoginInterceptor;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_3e9ab9670a201665e1ebdab6f1e4ec9d implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler handler) {
        // Activity targets are passed as fully qualified class-name strings, not as Class objects.
        handler.register("", "", "/accountCancellation", "com.lorlanex.android.account.ui.activity.AccountCancellationActivity", false);
        handler.register("", "", "/passwordLogin", "com.lorlanex.android.account.ui.activity.PasswordLoginActivity", false);
        handler.register("", "", "/phoneLogin", "com.lorlanex.android.account.ui.activity.PhoneLoginActivity", false);
        handler.register("", "", "/bindPhone", "com.lorlanex.android.account.ui.activity.BindPhoneNumActivity", false);
        // Each interceptor-bearing route gets its own new LoginInterceptor instance rather than
        // sharing one.
        handler.register("", "", "/accountSecurity", "com.lorlanex.android.account.ui.userinfo.AccountSecurityActivity", false, new LoginInterceptor());
        handler.register("", "", "/userInfo", "com.lorlanex.android.account.ui.userinfo.UserInfoActivity", false, new LoginInterceptor());
    }
}
