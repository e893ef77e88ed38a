/*
 * Pairs a boolean result with a CouponBean. The constructor sets both, and setters can replace
 * either; nothing ties the coupon's presence to the result.
 */
package com.ixvorix.stvv.rest.bean;

public class CouponData {
	private boolean result;
	private CouponBean coupon;
	
	public CouponData(boolean result, CouponBean coupon){
		this.result = result;
		this.coupon = coupon;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public CouponBean getCoupon() {
		return coupon;
	}

	public void setCoupon(CouponBean coupon) {
		this.coupon = coupon;
	}
	
	
}
