/*
 * Body of the getAlbumTypeAll response, with read-only access to an error value and the list of
 * album categories.
 */
package com.jalnetor.app.bean;

import com.jalnetor.app.bean.model.AlbumType;

import java.util.List;

/**
 * description : 全部专集分类
 */
public class AlbumTypeListBean {

    private int error;
    private List<AlbumType> albumTypeList;

    public int getError() {
        return error;
    }

    public List<AlbumType> getAlbumTypeList() {
        return albumTypeList;
    }
}
