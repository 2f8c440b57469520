/*
 * Holds one notice, made of a title and a link url, both filled through setters.
 */
package com.example.administrator.me.homepage_entity;

// 公告
public class NoticeEntity {
    private String title;
    private String linkurl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }
}
