/*
 * Holds one banner slide: its image url and its link url, both fixed by the constructor and read
 * back through getters.
 */
package com.example.administrator.me.homepage_entity;

// 轮播图
public class BannerEntity {
    private String imgurl;
    private String linkurl;

    public BannerEntity(String imgurl, String linkurl) {
        this.imgurl = imgurl;
        this.linkurl = linkurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
