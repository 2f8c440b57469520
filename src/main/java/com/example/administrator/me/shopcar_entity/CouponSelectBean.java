/*
 * Holds the usable coupons for an order. DataBean wraps the list, and each CouponsBean carries an
 * id, a name, a deduction and a threshold, all as strings. Each coupon also carries its own select
 * flag for the screen that offers them.
 */
package com.example.administrator.me.shopcar_entity;

import java.util.List;

// 可用优惠券
public class CouponSelectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is null when no coupon list was filled in, not only when the list is empty.
         */
        private List<CouponsBean> coupons;

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public static class CouponsBean {
            private String id;
            private String couponname;
            // 减免金额
            private String deduct;
            // 满多少可用
            private String enough;
            /**
             * Marked transient, so serializers that honour the modifier leave it out. It starts
             * false on every coupon until screen code sets it.
             */
            private transient boolean select;

            public String getId() {
                return id;
            }

            public String getCouponname() {
                return couponname;
            }

            public String getDeduct() {
                return deduct;
            }

            public String getEnough() {
                return enough;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
