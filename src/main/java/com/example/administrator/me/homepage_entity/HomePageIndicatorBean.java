/*
 * Holds one category indicator entry: its text, its link url, a style value, and a select flag
 * that screen code can toggle.
 */
package com.example.administrator.me.homepage_entity;

// 分类指示
public class HomePageIndicatorBean {
    private String linkurl;
    private String style;
    private String text;
    /**
     * Starts false, the default for a boolean field, until setSelect(true) is called.
     */
    private boolean select;

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
