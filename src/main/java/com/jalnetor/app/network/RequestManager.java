/*
 * Holds one Retrofit-backed RequestService and wraps each endpoint in a method that builds the URL
 * with RequestUrls, builds the parameter map with RequestParams and enqueues the call with the
 * caller's Callback, so every result arrives asynchronously. init must run once before any request
 * method, because it builds the OkHttp client and the service and initialises RequestParams; until
 * then mRequestService is null.
 */
package com.jalnetor.app.network;

import android.content.Context;

import com.jalnetor.app.bean.AlbumListBean;
import com.jalnetor.app.bean.AlbumTypeListBean;
import com.jalnetor.app.bean.BannerBean;
import com.jalnetor.app.bean.Home.IndexBean;
import com.jalnetor.app.bean.SearchListBean;
import com.jalnetor.app.bean.SongPageBean;
import com.jalnetor.app.bean.TagListBean;
import com.jalnetor.app.bean.UserBean;
import com.jalnetor.app.bean.VersionUpdateBean;
import com.jalnetor.app.utils.LogUtil;
import com.jalnetor.app.utils.OkHttp;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * description : 请求管理类
 */
public class RequestManager {

    /**
     * init sets this to the application context taken from the given context, not to the context
     * itself.
     */
    public static Context mContext;
    private static RequestManager mInstance;

    private RequestService mRequestService;

    /**
     * Creates the single instance lazily; synchronized so that two threads calling at the same
     * time cannot create two instances.
     */
    public synchronized static RequestManager getInstance() {
        if (null == mInstance) {
            mInstance = new RequestManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();

        // The logging interceptor goes to the OkHttp helper that builds the client Retrofit uses,
        // and GsonConverterFactory maps the JSON bodies onto the bean types.
        OkHttpClient okHttpClient = OkHttp.getRetrofitOkHttpClient(mContext, getHttpLoggingInterceptor());
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(okHttpClient).baseUrl("https://api.karaoke.example/").addConverterFactory(GsonConverterFactory.create());

        mRequestService = createService(RequestService.class, retrofitBuilder);

        // RequestParams is initialised after the service, with the same application context.
        RequestParams.getInstance().init(mContext);
    }

    /**
     * Builds a new Retrofit from the given builder on every call and returns its implementation of
     * the interface; init calls it once, for RequestService.
     */
    public <T> T createService(Class<T> tClass, Retrofit.Builder retrofitBuilder) {
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(tClass);
    }

    /**
     * 自定义日志的处理格式
     */
    private HttpLoggingInterceptor getHttpLoggingInterceptor() {
        // BODY level logs request and response lines, headers and bodies.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.d("jalnetor", "Retrofit====Message:" + message);
                // Each logged line is also parsed as a JSON object. Lines that are not JSON, such
                // as headers, throw and are skipped, after the raw line has already been logged.
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    LogUtil.d("jalnetor", jsonObject);
                } catch (Exception ignored) {
                }
            }
        });
        httpLoggingInterceptor.setLevel(level);
        return httpLoggingInterceptor;
    }

    /**
     * 获取首页内容
     */
    public void getIndexData(Callback<IndexBean> callback) {
        // Endpoints that take no inputs send RequestParams' empty map.
        mRequestService.getIndexRequest(RequestUrls.getInstance().getIndexUrl(), RequestParams.getInstance().emptyParamsMap()).enqueue(callback);
    }

    /**
     * 搜索推荐内容
     */
    public void getSearchRecommend(Callback<SearchListBean> callback) {
        mRequestService.getSearchRecommend(RequestUrls.getInstance().getSearchRecommendUrl(), RequestParams.getInstance().emptyParamsMap()).enqueue(callback);
    }

    /**
     * 获取搜索歌曲列表
     */
    public void getSearchSong(Callback<SearchListBean> callback, int page, String searchContent, int size) {
        // The page number goes into the URL, while the search text and page size go into the
        // parameter map.
        mRequestService.getSearchSong(RequestUrls.getInstance().getSearchSongUrl(page), RequestParams.getInstance().searchParamsMap(searchContent, size)).enqueue(callback);
    }

    /**
     * 获取版本更新
     */
    public void getVersionUpdate(Callback<VersionUpdateBean> callback, String version, String channel) {
        mRequestService.getVersionUpdate(RequestUrls.getInstance().getVersionUpdateUrl(), RequestParams.getInstance().versionUpdateParamsMap(version, channel)).enqueue(callback);
    }

    /*
     *根据标签组ID获取标签内容
     * */
    public void getTagById(Callback<TagListBean> callback, String groupId) {
        // Called by TagFragment.loadData with the fragment's tag group id.
        mRequestService.getTagById(RequestUrls.getInstance().getTagByIdUrl(), RequestParams.getInstance().tagParamsMap(groupId)).enqueue(callback);
    }

    /*
     *获取所有专集分类
     * */
    public void getAlbumTypeAll(Callback<AlbumTypeListBean> callback) {
        mRequestService.getAlbumTypeAll(RequestUrls.getInstance().getAlbumTypeAllUrl(), RequestParams.getInstance().emptyParamsMap()).enqueue(callback);
    }

    /*
     *根据分类获取更多专集
     * */
    public void getAlbumByType(Callback<AlbumListBean> callback, String type) {
        mRequestService.getAlbumByType(RequestUrls.getInstance().getAlbumByTypeUrl(), RequestParams.getInstance().albumParamsMap(type)).enqueue(callback);
    }

    /*
     *根据专集ID和页码和长度获取分页歌曲列表
     * */
    public void getAlbumSongs(Callback<SongPageBean> callback, int albumId, int page, int size) {
        // The album id goes into the URL, and the page and size go into the parameters.
        mRequestService.getAlbumSongs(RequestUrls.getInstance().getAlbumSongsUrl(albumId), RequestParams.getInstance().albumSongsParamsMap(page, size)).enqueue(callback);
    }

    /*
     *根据专集ID获取全部歌曲列表
     * */
    public void getAlbumSongAll(Callback<SongPageBean> callback, int albumId) {
        // Reuses albumSongsParamsMap, passing the album id and 0 as its two arguments.
        mRequestService.getAlbumSongAll(RequestUrls.getInstance().getAlbumSongAllUrl(), RequestParams.getInstance().albumSongsParamsMap(albumId, 0)).enqueue(callback);
    }


    /*
     *获取歌手搜索列表
     * */
    public void getSearchArtist(Callback<SearchListBean> callback, int searchType, String searchContent, int pageIndex, int pageSize) {
        mRequestService.getSearchArtist(RequestUrls.getInstance().getSearchArtistUrl(searchType), RequestParams.getInstance().searchArtistParamsMap(searchContent, pageIndex, pageSize)).enqueue(callback);
    }

    /*
     *根据歌手名和歌手id获取全部歌曲列表
     * */
    public void getArtistSongAll(Callback<SongPageBean> callback, int artistId, String artistName) {
        // artistSongsParamsMap receives the artist id, the name and 0 here, while
        // getArtistSongPage passes the page, an empty string and the size in the same positions.
        mRequestService.getArtistSongAll(RequestUrls.getInstance().getArtistSongAllUrl(), RequestParams.getInstance().artistSongsParamsMap(artistId, artistName, 0)).enqueue(callback);
    }

    /*
     *根据歌手id获取分页歌曲列表
     * */
    public void getArtistSongPage(Callback<SongPageBean> callback, int artistId, int page, int size) {
        mRequestService.getArtistSongPage(RequestUrls.getInstance().getArtistSongPageUrl(artistId), RequestParams.getInstance().artistSongsParamsMap(page, "", size)).enqueue(callback);
    }

    /*
     *获取所有榜单列表
     * */
    public void getRank(Callback<SongPageBean> callback) {
        mRequestService.getRank(RequestUrls.getInstance().getRankUrl(), RequestParams.getInstance().emptyParamsMap()).enqueue(callback);
    }

    /*
     *获取分页榜单列表
     * */
    public void getRankPage(Callback<SongPageBean> callback, int page, int size) {
        mRequestService.getRankPage(RequestUrls.getInstance().getRankPageUrl(page), RequestParams.getInstance().rankParamsMap(size)).enqueue(callback);
    }

    /*
     *根据歌曲id进行播放量+1
     * */
    public void addSongsNum(Callback<SongPageBean> callback, int songId) {
        // The three play-count methods share addNumParamsMap and differ only in the URL they use.
        mRequestService.addSongsNum(RequestUrls.getInstance().getSongsAddNumUrl(), RequestParams.getInstance().addNumParamsMap(songId)).enqueue(callback);
    }

    /*
     *根据歌手id进行播放量+1
     * */
    public void addArtistNum(Callback<SongPageBean> callback, int artistId) {
        mRequestService.addArtistNum(RequestUrls.getInstance().getArtistAddNumUrl(), RequestParams.getInstance().addNumParamsMap(artistId)).enqueue(callback);
    }

    /*
     *根据专集id进行播放量+1
     * */
    public void addAlbumNum(Callback<SongPageBean> callback, int albumId) {
        mRequestService.addAlbumNum(RequestUrls.getInstance().getAlbumAddNumUrl(), RequestParams.getInstance().addNumParamsMap(albumId)).enqueue(callback);
    }

    /*
     *获取banner
     * */
    public void getBanner(Callback<BannerBean> callback) {
        mRequestService.getBanner(RequestUrls.getInstance().getBannerUrl(), RequestParams.getInstance().emptyParamsMap()).enqueue(callback);
    }

    /*
     *根据登录类型获取用户信息
     * */
    public void getLoginByType(Callback<UserBean> callback, int loginType,HashMap<String, String> userInfo) {
        try {
        // An exception thrown while building the parameters or enqueueing is printed and
        // swallowed, and in that case the callback is never called.
        mRequestService.getLoginByType(RequestUrls.getInstance().getLoginUrl(), RequestParams.getInstance().loginByTypeParamsMap(loginType, userInfo)).enqueue(callback);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
