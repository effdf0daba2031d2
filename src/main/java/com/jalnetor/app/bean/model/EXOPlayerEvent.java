/*
 * Mutable carrier for opening the player. Every field has a setter, but position has no getter
 * here, so only songinfo and selected can be read back through this class.
 */
package com.jalnetor.app.bean.model;

/**
 * description : 打开播放页的粘性事件
 */
public class EXOPlayerEvent {

    private Song songinfo;
    private int position;
    /* 是否从已点列表开始播放（歌曲已在已点列表首位） */
    private boolean selected;

    public Song getSonginfo() {
        return songinfo;
    }

    public void setSonginfo(Song songinfo) {
        this.songinfo = songinfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
