/*
 * Converts saved song lists and the cached search recommendation to and from JSON, using one
 * shared Gson instance.
 */
package com.jalnetor.app.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.app.bean.SearchListBean;
import com.jalnetor.app.bean.model.Song;

import java.util.List;

/**
 * description : 本地保存的 JSON 与对象互转（Gson）
 */
public class DataUtil {

    private static final Gson GSON = new Gson();

    /**
     * 歌曲列表（已点、已唱）转 JSON
     */
    public static String songToJson(List<Song> songList) {
        return GSON.toJson(songList);
    }

    /**
     * JSON 转歌曲列表（ArrayList，可增删）
     */
    public static List<Song> jsonToSong(String json) {
        // The anonymous TypeToken subclass keeps the generic List<Song> type at runtime, which
        // Gson needs to build Song elements rather than maps.
        return GSON.fromJson(json, new TypeToken<List<Song>>() {
        }.getType());
    }

    /**
     * 缓存的热门推荐转 JSON（null 存为 "null"）
     */
    public static String arrayToJson(SearchListBean bean) {
        return GSON.toJson(bean);
    }

    /**
     * JSON 转热门推荐（"null" 得到 null）
     */
    public static SearchListBean jsonToBean(String json) {
        return GSON.fromJson(json, SearchListBean.class);
    }
}
