/*
 * One tag with its songs, as returned inside TagListBean.data; both fields are read-only.
 */
package com.jalnetor.app.bean.model;

import java.util.List;

/**
 * description : 标签及其歌曲
 */
public class TagList {

    private String tag_name;
    private List<Song> songlist;

    public String getTag_name() {
        return tag_name;
    }

    public List<Song> getSonglist() {
        return songlist;
    }
}
