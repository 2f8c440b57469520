/*
 * Holds one home-page entry button: its image url, link url, text and colour. All four are filled
 * through setters rather than a constructor.
 */
package com.example.administrator.me.homepage_entity;

// 入口
public class HomePageTabBean {
    private String imgurl;
    private String linkurl;
    private String color;
    private String text;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
