/*
 * Home banner: an image address plus the Album whose page it opens.
 */
package com.jalnetor.app.bean.model;

/**
 * description : 首页banner，点击打开所指专集
 */
public class Banner {

    private String img_url;
    private Album album;

    public String getImg_url() {
        return img_url;
    }

    public Album getAlbum() {
        return album;
    }
}
