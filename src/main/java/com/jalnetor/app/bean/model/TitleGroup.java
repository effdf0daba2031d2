/*
 * Home title group drawn by HomeTitlePresenter; id and name are read-only.
 */
package com.jalnetor.app.bean.model;

/**
 * description : 首页分类标题（标签组）；第一个为首页推荐，其余为标签组
 */
public class TitleGroup {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
