/*
 * Retrofit interface for every endpoint the app calls. Each method takes its full address through
 * @Url, built by RequestUrls, which replaces Retrofit's base URL for that call, and a parameter
 * map built by RequestParams. The GET methods send the map as a query string, and the POST methods
 * send it as a form-encoded body.
 */
package com.jalnetor.app.network;

import com.jalnetor.app.bean.AlbumListBean;
import com.jalnetor.app.bean.AlbumTypeListBean;
import com.jalnetor.app.bean.BannerBean;
import com.jalnetor.app.bean.Home.IndexBean;
import com.jalnetor.app.bean.SearchListBean;
import com.jalnetor.app.bean.SongPageBean;
import com.jalnetor.app.bean.TagListBean;
import com.jalnetor.app.bean.UserBean;
import com.jalnetor.app.bean.VersionUpdateBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * description : 请求接口（完整地址来自 RequestUrls，参数来自 RequestParams）
 */
public interface RequestService {

    /**
     * Nothing is sent until the returned Call is enqueued or executed, and each Call can run only
     * once.
     */
    @GET
    Call<IndexBean> getIndexRequest(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Paired with getSearchRecommendUrl.
     */
    @GET
    Call<SearchListBean> getSearchRecommend(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Paired with getSearchSongUrl(page) and searchParamsMap: the page goes in the path, and the
     * keyword and size go in the query.
     */
    @GET
    Call<SearchListBean> getSearchSong(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<VersionUpdateBean> getVersionUpdate(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<TagListBean> getTagById(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<AlbumTypeListBean> getAlbumTypeAll(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Used by AlbumFragment together with getAlbumByTypeUrl and albumParamsMap.
     */
    @GET
    Call<AlbumListBean> getAlbumByType(@Url String url, @QueryMap Map<String, String> params);

    /**
     * The album id goes in the path through getAlbumSongsUrl(albumId).
     */
    @GET
    Call<SongPageBean> getAlbumSongs(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<SongPageBean> getAlbumSongAll(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<SearchListBean> getSearchArtist(@Url String url, @QueryMap Map<String, String> params);

    /**
     * The artist id and name are sent as query parameters built by artistSongsParamsMap.
     */
    @GET
    Call<SongPageBean> getArtistSongAll(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<SongPageBean> getArtistSongPage(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<SongPageBean> getRank(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<SongPageBean> getRankPage(@Url String url, @QueryMap Map<String, String> params);

    /**
     * These three POSTs take addNumParamsMap and declare SongPageBean as their reply type.
     */
    @FormUrlEncoded
    @POST
    Call<SongPageBean> addSongsNum(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<SongPageBean> addArtistNum(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<SongPageBean> addAlbumNum(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Call<BannerBean> getBanner(@Url String url, @QueryMap Map<String, String> params);

    /**
     * The form fields are the entries of loginByTypeParamsMap, including those copied from
     * userInfo.
     */
    @FormUrlEncoded
    @POST
    Call<UserBean> getLoginByType(@Url String url, @FieldMap Map<String, String> params);
}
