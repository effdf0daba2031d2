/*
 * Artist entry from search results, with read-only id, name and cover address as received.
 */
package com.jalnetor.app.bean.model;

/**
 * description : 歌手
 */
public class Artist {

    private int id;
    private String name;
    private String cover_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover_url() {
        return cover_url;
    }
}
