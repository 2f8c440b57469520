/*
 * Holds the text of one hot search term, set through setText.
 */
package com.example.administrator.me.homepage_entity;

// 热门搜索
public class HomePageTopBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
