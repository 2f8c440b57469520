/*
 * Builds every server endpoint from one host value. The two image prefixes are fixed once, while
 * each endpoint method rebuilds the base query and appends its own route on every call.
 */
package com.example.administrator.me.utils;

/**
 * The server's address: one setting, the system property "shop.server" (by default the shop server on this
 * machine); every url below is built on it.
 */
public class StringUtil {
    // 图片地址前缀
    public static final String URL = getHost() + "/attachment/";
    /**
     * Both prefixes are computed when the class is first loaded, so shop.server must be set before
     * then. The methods below read the property again on each call.
     */
    public static final String URL_ = getHost() + "/attachment/images/";

    private static String getHost() {
        // The second argument is the default, used only while the property is unset.
        return System.getProperty("shop.server", "http://localhost:8080");
    }

    public static String getHomePageMsg() {
        return getHost() + "/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile";
    }

    public static String getGetAllSort() {
        // Each route is appended as an r parameter. For example, getGoodsDetail adds
        // &r=goods.get_detail to the base query from getHomePageMsg.
        return getHomePageMsg() + "&r=goods.get_list";
    }

    public static String getGoodsDetail() {
        return getHomePageMsg() + "&r=goods.get_detail";
    }

    public static String getGetVersion() {
        return getHomePageMsg() + "&r=util.version";
    }

    public static String getLogin_tel() {
        return getHomePageMsg() + "&r=account.login";
    }

    public static String getForgetPassword() {
        return getHomePageMsg() + "&r=account.forget";
    }

    public static String getGoodsCouponList() {
        return getHomePageMsg() + "&r=order.create.getcouponprice";
    }

    public static String getNoticeList() {
        return getHomePageMsg() + "&r=shop.notice.get_list";
    }

    public static String getFavoriteList() {
        return getHomePageMsg() + "&r=member.favorite.get_list";
    }

    public static String getOrderList() {
        return getHomePageMsg() + "&r=order.get_list";
    }
}
