/*
 * Mutable carrier that AlbumPresenter posts as a sticky event after it starts ALbumListActivity;
 * albumId repeats album.getId(), so a receiver can read either one.
 */
package com.jalnetor.app.bean.model;

/**
 * description : 打开专集歌曲页的粘性事件
 */
public class AlbumListEvent {

    private int albumId;
    private Album album;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }
}
