package com.lorlanex.android.service;

/**
 * Entry to the platform services the coupon screen uses.
 */
public class ServiceFactory {

    private static final AccountService ACCOUNT_SERVICE = new AccountService();

    private ServiceFactory() {
    }

    public static AccountService getAccountService() {
        return ACCOUNT_SERVICE;
    }
}
