/*
 * Builds full request addresses by appending a fixed path to the server_url string resource. It
 * keeps no state; the singleton only gives callers one shared instance, and every getter builds
 * its address again on each call.
 */
package com.jalnetor.app.network;

import com.jalnetor.app.R;

/**
 * description : 请求地址，服务器地址取自设置 R.string.server_url
 */
public class RequestUrls {

    private static RequestUrls mInstance;

    public synchronized static RequestUrls getInstance() {
        if (null == mInstance) {
            mInstance = new RequestUrls();
        }
        return mInstance;
    }

    private String url(String path) {
        // Paths have no leading slash, so the result is the resource value followed directly by
        // the path; for example getAlbumSongsUrl(7) gives server_url plus "album/7/songs". This
        // reads the static RequestManager.mContext, which must be set first or the call throws
        // NullPointerException.
        return RequestManager.mContext.getString(R.string.server_url) + path;
    }

    /* 首页标签组 */
    public String getIndexUrl() {
        return url("index");
    }

    /* 热门歌曲、推荐歌手与歌手分类 */
    public String getSearchRecommendUrl() {
        return url("search/recommend");
    }

    /**
     * 歌曲搜索（按拼音首字母或歌名），结果在 song_recommend
     * @param page 页码
     */
    public String getSearchSongUrl(int page) {
        // The page number is part of the path, so page 3 gives "song/search/3".
        return url("song/search/" + page);
    }

    public String getVersionUpdateUrl() {
        return url("version/check");
    }

    /* 标签组下的标签及歌曲 */
    public String getTagByIdUrl() {
        return url("tag/group");
    }

    public String getAlbumTypeAllUrl() {
        return url("album/type/all");
    }

    /* 某分类下的专集 */
    public String getAlbumByTypeUrl() {
        return url("album/type");
    }

    /**
     * The album id goes in the path here, while getAlbumSongAllUrl receives it as the page
     * parameter.
     */
    public String getAlbumSongsUrl(int albumId) {
        return url("album/" + albumId + "/songs");
    }

    /* 专集全部歌曲，专集id在 page 参数中 */
    public String getAlbumSongAllUrl() {
        return url("album/songs/all");
    }

    /**
     * 歌手搜索（按拼音首字母或歌手名），结果在 artist_recommend
     * @param artistType 歌手分类id（ArtistType.getId()），0 为全部歌手
     */
    public String getSearchArtistUrl(int artistType) {
        // The category goes in the path, so 0 gives "artist/search/0".
        return url("artist/search/" + artistType);
    }

    /* 歌手全部歌曲，歌手id在 page 参数中，歌手名在 name 参数中 */
    public String getArtistSongAllUrl() {
        return url("artist/songs/all");
    }

    /**
     * The artist id goes in the path here, while getArtistSongAllUrl receives it as the page
     * parameter.
     */
    public String getArtistSongPageUrl(int artistId) {
        return url("artist/" + artistId + "/songs");
    }

    /* 完整榜单（按播放量） */
    public String getRankUrl() {
        return url("rank");
    }

    /**
     * 分页榜单
     * @param page 页码
     */
    public String getRankPageUrl(int page) {
        return url("rank/" + page);
    }

    public String getSongsAddNumUrl() {
        return url("song/add_num");
    }

    public String getArtistAddNumUrl() {
        return url("artist/add_num");
    }

    public String getAlbumAddNumUrl() {
        return url("album/add_num");
    }

    public String getBannerUrl() {
        return url("banner");
    }

    public String getLoginUrl() {
        return url("user/login");
    }
}
