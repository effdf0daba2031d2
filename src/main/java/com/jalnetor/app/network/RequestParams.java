/*
 * Builds the parameter map sent with each request. Every builder starts from emptyParamsMap, which
 * returns a new HashMap holding only device_id, and then adds its own string values, so a caller
 * may change the map it gets. init must run before any builder, because getDeviceId reads through
 * the stored context.
 */
package com.jalnetor.app.network;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * description : 请求参数，每个参数表都带设备id（device_id）
 */
public class RequestParams {

    private static RequestParams mInstance;
    /**
     * Application context set by init; until init runs it is null, and every builder throws
     * NullPointerException.
     */
    private Context mContext;

    /**
     * Lazy singleton; the method is synchronized so that concurrent first calls still create only
     * one instance.
     */
    public synchronized static RequestParams getInstance() {
        if (null == mInstance) {
            mInstance = new RequestParams();
        }
        return mInstance;
    }

    public void init(Context context) {
        // The application context is stored instead of the caller's context, so an Activity passed
        // in here is not retained.
        mContext = context.getApplicationContext();
    }

    /**
     * 设备id：ANDROID_ID，取不到时用 "unknown"
     */
    private String getDeviceId() {
        // Read again on every call, not cached.
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    public Map<String, String> emptyParamsMap() {
        Map<String, String> map = new HashMap<>();
        map.put("device_id", getDeviceId());
        return map;
    }

    /**
     * @param keyword 拼音首字母或歌名
     * @param size    每页条数
     */
    public Map<String, String> searchParamsMap(String keyword, int size) {
        Map<String, String> map = emptyParamsMap();
        map.put("keyword", keyword);
        // Numbers are stored as decimal strings, so a size of 20 becomes "20".
        map.put("size", String.valueOf(size));
        return map;
    }

    /**
     * @param version 应用当前版本
     * @param channel 渠道
     */
    public Map<String, String> versionUpdateParamsMap(String version, String channel) {
        Map<String, String> map = emptyParamsMap();
        map.put("version", version);
        map.put("channel", channel);
        return map;
    }

    public Map<String, String> tagParamsMap(String groupId) {
        Map<String, String> map = emptyParamsMap();
        map.put("group_id", groupId);
        return map;
    }

    public Map<String, String> albumParamsMap(String type) {
        Map<String, String> map = emptyParamsMap();
        map.put("type", type);
        return map;
    }

    /**
     * 分页参数；取专集全部歌曲时 page 为专集id，size 为 0
     */
    public Map<String, String> albumSongsParamsMap(int page, int size) {
        // Example: page 12 and size 0 give device_id plus page="12" and size="0".
        Map<String, String> map = emptyParamsMap();
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        return map;
    }

    public Map<String, String> searchArtistParamsMap(String keyword, int page, int size) {
        Map<String, String> map = emptyParamsMap();
        map.put("keyword", keyword);
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        return map;
    }

    /**
     * 分页参数；取歌手全部歌曲时 page 为歌手id，name 为歌手名，size 为 0
     */
    public Map<String, String> artistSongsParamsMap(int page, String name, int size) {
        Map<String, String> map = emptyParamsMap();
        map.put("page", String.valueOf(page));
        // name is stored as given, so a null name becomes a null value in the map.
        map.put("name", name);
        map.put("size", String.valueOf(size));
        return map;
    }

    /**
     * @param size 每页条数
     */
    public Map<String, String> rankParamsMap(int size) {
        Map<String, String> map = emptyParamsMap();
        map.put("size", String.valueOf(size));
        return map;
    }

    public Map<String, String> addNumParamsMap(int id) {
        Map<String, String> map = emptyParamsMap();
        map.put("id", String.valueOf(id));
        return map;
    }

    /**
     * 登录类型与登录方提供的用户信息
     */
    public Map<String, String> loginByTypeParamsMap(int loginType, HashMap<String, String> userInfo) {
        Map<String, String> map = emptyParamsMap();
        if (userInfo != null) {
            // Copied in after device_id, so a device_id entry in userInfo replaces the real one; a
            // null userInfo adds nothing.
            map.putAll(userInfo);
        }
        // Put in last, so it overrides any login_type key in userInfo: with userInfo
        // {login_type=9} and loginType 2, the value sent is "2".
        map.put("login_type", String.valueOf(loginType));
        return map;
    }
}
