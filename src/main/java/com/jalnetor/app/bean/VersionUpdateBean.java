/*
 * Body of the getVersionUpdate response. setUrl is its only setter, so a caller can replace url
 * after the response is parsed, while the other fields stay as received.
 */
package com.jalnetor.app.bean;

/**
 * description : 版本更新（status：0 无更新，1 可选更新，2 强制更新）
 */
public class VersionUpdateBean {

    private int status;
    private String version;
    private String content;
    private String url;
    private String kfurl;

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 客服图片地址
     */
    public String getKfurl() {
        return kfurl;
    }
}
