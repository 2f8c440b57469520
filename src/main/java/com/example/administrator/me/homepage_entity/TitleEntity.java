/*
 * Holds a section title with its icon and link, fixed at construction. getTitle and getLink read
 * them back.
 */
package com.example.administrator.me.homepage_entity;

// 标题
public class TitleEntity {
    private String title;
    private String icon;
    private String link;

    public TitleEntity(String title, String icon, String link) {
        this.title = title;
        this.icon = icon;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
