package com.ixvorix.stvv.rest.bean;

/**
 * A coupon (COUPON_URL a=get_coupon, the reply's "data"); nothing reads its fields.
 */
public class CouponBean {
}
