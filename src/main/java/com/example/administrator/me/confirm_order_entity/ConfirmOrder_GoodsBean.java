/*
 * Holds one goods line of an order confirmation. Its six strings are set once in the constructor
 * and never changed. Being Serializable, it can be put in an Intent extra or a Bundle.
 */
package com.example.administrator.me.confirm_order_entity;

import java.io.Serializable;

// 确认订单中的商品
public class ConfirmOrder_GoodsBean implements Serializable {
    private String id;
    private String total;
    private String optionid;
    private String marketprice;
    private String merchid;
    private String cates;

    /**
     * Values are stored as given; nothing is parsed or checked, so a null passes through to its
     * getter.
     */
    public ConfirmOrder_GoodsBean(String id, String total, String optionid, String marketprice, String merchid, String cates) {
        this.id = id;
        this.total = total;
        this.optionid = optionid;
        this.marketprice = marketprice;
        this.merchid = merchid;
        this.cates = cates;
    }

    public String getId() {
        return id;
    }

    public String getTotal() {
        return total;
    }

    public String getOptionid() {
        return optionid;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public String getMerchid() {
        return merchid;
    }

    public String getCates() {
        return cates;
    }
}
