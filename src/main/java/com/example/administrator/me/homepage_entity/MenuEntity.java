/*
 * Holds one menu entry with an image url, a link url and text. There are only getters; nothing in
 * this class sets the fields.
 */
package com.example.administrator.me.homepage_entity;

// 入口 (四个一行)
public class MenuEntity {
    private String imgurl;
    private String linkurl;
    private String text;

    public String getImgurl() {
        return imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getText() {
        return text;
    }
}
