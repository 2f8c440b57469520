/*
 * Holds the answer of the version check: a code, and a DataBean with the version, a download url
 * and the release text.
 */
package com.example.administrator.me.homepage_entity;

// 版本信息
public class VersionBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * getData returns null whenever no data was filled in, so callers check it before reading the
     * version.
     */
    public static class DataBean {
        private String version;
        private String url;
        private String release;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getRelease() {
            return release;
        }
    }
}
