/*
 * Album as received; AlbumPresenter shows name and cover_url, and puts id and the whole object
 * into the AlbumListEvent it posts.
 */
package com.jalnetor.app.bean.model;

/**
 * description : 专集
 */
public class Album {

    private int id;
    private String name;
    private String cover_url;
    private String introduce;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getIntroduce() {
        return introduce;
    }
}
