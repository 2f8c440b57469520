/*
 * Holds one picture: an image url and a link url, fixed at construction.
 */
package com.example.administrator.me.homepage_entity;

// 图片
public class PictureEntity {
    private String imgurl;
    private String linkurl;

    public PictureEntity(String imgurl, String linkurl) {
        this.imgurl = imgurl;
        this.linkurl = linkurl;
    }

    public String getImgurl() {
        return imgurl;
    }
}
