package com.edu24.data.server.coupon.entity;

/**
 * One coupon instance as the coupon detail request returns it (Gson: field names are the JSON
 * names).
 */
public class CouponDetail {

    private String name;
    private String description;
    /** 0: discount (couponValue is the discount, e.g. 8.5 for 8.5折); otherwise a reduction (couponValue in yuan). */
    private int type;
    private double couponValue;
    /** Order amount in yuan from which the coupon applies; 0 means no threshold. */
    private double minPrice;
    /** 1: a third party's coupon. */
    private int thirdPartyType;
    /** The third party's coupon code; may be empty. */
    private String thirdPartyCode;
    /** Validity, in ms since the epoch. */
    private long beginTime;
    private long endTime;
    /** Usage rules, as HTML. */
    private String useRule;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public int getThirdPartyType() {
        return thirdPartyType;
    }

    public String getThirdPartyCode() {
        return thirdPartyCode;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getUseRule() {
        return useRule;
    }
}
