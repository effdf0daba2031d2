/*
 * Artist category from the search response, with read-only id and name.
 */
package com.jalnetor.app.bean.model;

/**
 * description : 歌手分类（id 即歌手搜索的 searchType）
 */
public class ArtistType {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
