/*
 * Shared by the song-list calls in RequestService, and also declared as the reply type of the
 * three add-count POSTs.
 */
package com.jalnetor.app.bean;

import com.jalnetor.app.bean.model.Song;

import java.util.List;

/**
 * description : 歌曲列表（分页时带总数与总页数）
 */
public class SongPageBean {

    private int error;
    private int total;
    private int totalPage;
    private List<Song> list;

    public int getError() {
        return error;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<Song> getList() {
        return list;
    }
}
