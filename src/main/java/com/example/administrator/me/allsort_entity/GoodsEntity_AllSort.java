package com.example.administrator.me.allsort_entity;

/**
 * One row of the goods list: type 0 a grid card, 1 a list row, 2 the footer (no data).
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
