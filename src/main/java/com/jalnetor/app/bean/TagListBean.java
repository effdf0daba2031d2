/*
 * Body of the getTagById response: one TagList per tag in the requested group, each with its
 * songs.
 */
package com.jalnetor.app.bean;

import com.jalnetor.app.bean.model.TagList;

import java.util.List;

/**
 * description : 标签组下的标签及其歌曲
 */
public class TagListBean {

    private int error;
    private List<TagList> data;

    public int getError() {
        return error;
    }

    public List<TagList> getData() {
        return data;
    }
}
