/*
 * Body of the getAlbumByType response; AlbumFragment null-checks list before it adds the albums to
 * its grid.
 */
package com.jalnetor.app.bean;

import com.jalnetor.app.bean.model.Album;

import java.util.List;

/**
 * description : 某一分类下的专集
 */
public class AlbumListBean {

    private int error;
    private List<Album> list;

    public int getError() {
        return error;
    }

    public List<Album> getList() {
        return list;
    }
}
