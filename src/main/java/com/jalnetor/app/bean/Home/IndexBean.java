/*
 * Body of the getIndexRequest response, with read-only access to an error value and the list of
 * home title groups.
 */
package com.jalnetor.app.bean.Home;

import com.jalnetor.app.bean.model.TitleGroup;

import java.util.List;

/**
 * description : 首页内容（标签组即首页分类标题）
 */
public class IndexBean {

    private int error;
    private List<TitleGroup> TAG_GROUP;

    public int getError() {
        return error;
    }

    public List<TitleGroup> getTAG_GROUP() {
        return TAG_GROUP;
    }
}
