package com.example.administrator.me.homepage_entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One row of the home page list: a header of the given type with its headData, or a goods row holding t.
 */
public class HomePageEntity extends SectionEntity<GoodsEntity> {
    private int type;
    private Object headData;

    public HomePageEntity(boolean isHeader, String header, int type, Object headData) {
        super(isHeader, header);
        this.type = type;
        this.headData = headData;
    }

    public HomePageEntity(GoodsEntity goodsEntity) {
        super(goodsEntity);
    }

    public int getType() {
        return type;
    }

    public Object getHeadData() {
        return headData;
    }
}
