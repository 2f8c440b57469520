/*
 * Carries one coupon choice as an event object. The constructor accepts null, and getCouponsBean
 * returns it unchanged for receivers to read as no coupon.
 */
package com.example.administrator.me.event;

import com.example.administrator.me.shopcar_entity.CouponSelectBean;

/**
 * The chosen coupon; null means no coupon.
 */
public class CheckCouponsEvent {
    private CouponSelectBean.DataBean.CouponsBean couponsBean;

    public CheckCouponsEvent(CouponSelectBean.DataBean.CouponsBean couponsBean) {
        this.couponsBean = couponsBean;
    }

    public CouponSelectBean.DataBean.CouponsBean getCouponsBean() {
        return couponsBean;
    }
}
