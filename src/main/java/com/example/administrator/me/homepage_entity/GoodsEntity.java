/*
 * Holds one home-page goods item exactly as received. Every field is a string, including price,
 * total, sales and credit, and all of them are set once by the constructor.
 */
package com.example.administrator.me.homepage_entity;

// 首页商品
public class GoodsEntity {
    private String thumb;
    private String title;
    private String subtitle;
    private String price;
    private String gid;
    private String total;
    private String bargain;
    private String productprice;
    private String credit;
    private String ctype;
    private String gtype;
    private String sales;

    /**
     * The arguments go in field order: thumb, title, subtitle, price, gid, total, bargain,
     * productprice, credit, ctype, gtype, sales. All twelve are strings, so two swapped arguments
     * still compile.
     */
    public GoodsEntity(String thumb, String title, String subtitle, String price, String gid, String total, String bargain,
                       String productprice, String credit, String ctype, String gtype, String sales) {
        this.thumb = thumb;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.gid = gid;
        this.total = total;
        this.bargain = bargain;
        this.productprice = productprice;
        this.credit = credit;
        this.ctype = ctype;
        this.gtype = gtype;
        this.sales = sales;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getGid() {
        return gid;
    }
}
