/*
 * Holds one goods item as strings read from list replies. The constructor takes sixteen values.
 * issendfree and productprice are filled later through setters and stay null unless a caller sets
 * them. Getters exist only for id, thumb, title, subtitle, minprice, sales and the two set fields.
 */
package com.example.administrator.me.allsort_entity;

// 商品列表的商品
public class GoodsItemEntity {
    private String id;
    private String title;
    private String subtitle;
    private String thumb;
    private String thumb_url;
    private String minprice;
    private String isdiscount;
    private String isdiscount_time;
    private String sales;
    private String salesreal;
    private String total;
    private String bargain;
    private String type;
    private String ispresell;
    private String virtual;
    private String hasoption;
    private String issendfree;
    private String productprice;

    /**
     * Arguments follow the field order. Callers pass "" for values their reply lacks, as the
     * favourites screen does.
     */
    public GoodsItemEntity(String id, String title, String subtitle, String thumb, String thumb_url, String minprice, String isdiscount, String isdiscount_time,
                           String sales, String salesreal, String total, String bargain, String type, String ispresell, String virtual, String hasoption) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.thumb = thumb;
        this.thumb_url = thumb_url;
        this.minprice = minprice;
        this.isdiscount = isdiscount;
        this.isdiscount_time = isdiscount_time;
        this.sales = sales;
        this.salesreal = salesreal;
        this.total = total;
        this.bargain = bargain;
        this.type = type;
        this.ispresell = ispresell;
        this.virtual = virtual;
        this.hasoption = hasoption;
    }

    public String getId() {
        return id;
    }

    /**
     * May be a full address or a path; display code adds a prefix when it lacks "http".
     */
    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Prices and counts are kept as the text received, e.g. "9.90", and are shown without parsing.
     */
    public String getMinprice() {
        return minprice;
    }

    public String getSales() {
        return sales;
    }

    public String getIssendfree() {
        return issendfree;
    }

    public void setIssendfree(String issendfree) {
        this.issendfree = issendfree;
    }

    public String getProductprice() {
        return productprice;
    }

    public void setProductprice(String productprice) {
        this.productprice = productprice;
    }
}
