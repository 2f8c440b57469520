package com.example.administrator.me.allsort_entity;

/**
 * 商品列表的一行: type 0 网格, 1 列表, 2 底部 (no data).
 */
public class GoodsEntity_AllSort {
    private int type;
    private GoodsItemEntity data;

    public GoodsEntity_AllSort(int type, GoodsItemEntity data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public GoodsItemEntity getData() {
        return data;
    }
}
