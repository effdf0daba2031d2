/*
 * Song as received from the server and as kept locally. Every field except selected is read-only;
 * selected is the one flag that callers switch on and off, and it is stored along with the rest.
 */
package com.jalnetor.app.bean.model;

/**
 * description : 歌曲（已点、已唱列表以 JSON 存在本地）
 */
public class Song {

    private int id;
    private String name;
    private String artist_name;
    private String listen_url;
    private String cover_url;
    /* 是否在已点列表中 */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getListen_url() {
        return listen_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
