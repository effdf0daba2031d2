/*
 * One type serves the getSearchRecommend, getSearchSong and getSearchArtist responses, so each
 * caller reads only the fields its request concerns. total and totalPage describe paging, and
 * artist_type holds the categories that can select an artist search.
 */
package com.jalnetor.app.bean;

import com.jalnetor.app.bean.model.Artist;
import com.jalnetor.app.bean.model.ArtistType;
import com.jalnetor.app.bean.model.Song;

import java.util.List;

/**
 * description : 搜索推荐与搜索结果（歌曲搜索结果在 song_recommend，歌手搜索结果在 artist_recommend）
 */
public class SearchListBean {

    private int error;
    private int total;
    private int totalPage;
    private List<Song> song_recommend;
    private List<Artist> artist_recommend;
    private List<ArtistType> artist_type;

    public int getError() {
        return error;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<Song> getSong_recommend() {
        return song_recommend;
    }

    public List<Artist> getArtist_recommend() {
        return artist_recommend;
    }

    public List<ArtistType> getArtist_type() {
        return artist_type;
    }
}
