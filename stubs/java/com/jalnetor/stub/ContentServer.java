package com.jalnetor.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stands in for the karaoke content server: an HTTP server on 127.0.0.1:18080 that computes every
 * answer from the catalogue in stubs/catalogue.json (play counts and hits are kept in memory, so
 * later answers reflect increments) and serves the media made by {@link Media}. The paths and
 * parameters are those of the app's RequestUrls and RequestParams.
 */
public class ContentServer {

    public static final int PORT = 18080;
    /** The login-check error the app knows as MyApplication.EC_LOGIN_CHECK_ERROR. */
    public static final int EC_LOGIN_CHECK_ERROR = 401;

    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static Catalogue data;
    private static final Map<String, byte[]> MEDIA = new HashMap<>();

    static class Catalogue {
        List<ArtistType> artist_types;
        List<Artist> artists;
        List<AlbumType> album_types;
        List<Album> albums;
        List<Song> songs;
        List<Group> tab_groups;
        List<Integer> banners;
        int hot_songs;
        int recommend_artists;
        List<Release> releases;
        List<String> refused_devices;
    }

    static class ArtistType {
        int id;
        String name;
    }

    static class Artist {
        int id, type, hits;
        String name, initials;
    }

    static class AlbumType {
        String id, name;
    }

    static class Album {
        int id, hits;
        String name, type, introduce;
    }

    static class Song {
        int id, artist, album, play_count;
        String name, initials;
        List<String> tags;
    }

    static class Group {
        String id, name;
        List<String> tags;
    }

    static class Release {
        String version, content;
        boolean forced;
    }

    /** Starts the server and returns once it listens; does nothing if it (or another copy) already does. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"), "stubs", "catalogue.json")),
                StandardCharsets.UTF_8), Catalogue.class);
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            // Already started, e.g. from another class loader in this JVM.
            return;
        }
        s.createContext("/", ContentServer::handle);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        server = s;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Content server stand-in on http://127.0.0.1:" + PORT + "/");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("media/") || path.startsWith("img/") || path.startsWith("download/")) {
                byte[] body = media(path);
                if (body == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    sendRange(ex, path.endsWith(".png") ? "image/png" : path.endsWith(".mkv") ? "video/x-matroska"
                            : "application/vnd.android.package-archive", body);
                }
                return;
            }
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                try (InputStream in = ex.getRequestBody()) {
                    p.putAll(params(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
            Object answer;
            synchronized (ContentServer.class) {
                answer = answer(path, p);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /** The JSON answer for a path and its parameters, or null for an unknown path. */
    private static Object answer(String path, Map<String, String> p) {
        if (path.equals("version/check")) {
            return version(p.get("version"));
        }
        if (data.refused_devices.contains(p.get("device_id"))) {
            return map("error", EC_LOGIN_CHECK_ERROR, "msg", "登录校验失败");
        }
        String[] seg = path.split("/");
        int size = num(p.get("size"));
        int page = num(p.get("page"));
        switch (path) {
            case "index":
                return map("error", 0, "TAG_GROUP", data.tab_groups.stream()
                        .map(g -> map("id", g.id, "name", g.name)).collect(Collectors.toList()));
            case "search/recommend":
                return map("error", 0,
                        "song_recommend", songs(byPlays(s -> true).stream().limit(data.hot_songs).collect(Collectors.toList())),
                        "artist_recommend", data.artists.stream().sorted(Comparator.comparingInt((Artist a) -> -a.hits))
                                .limit(data.recommend_artists).map(ContentServer::artist).collect(Collectors.toList()),
                        "artist_type", data.artist_types);
            case "tag/group":
                List<Object> tags = new ArrayList<>();
                for (Group g : data.tab_groups) {
                    if (g.id.equals(p.get("group_id"))) {
                        for (String t : g.tags) {
                            tags.add(map("tag_name", t, "songlist", songs(byPlays(s -> s.tags.contains(t)))));
                        }
                    }
                }
                return map("error", 0, "data", tags);
            case "album/type/all":
                return map("error", 0, "albumTypeList", data.album_types);
            case "album/type":
                return map("error", 0, "list", data.albums.stream().filter(a -> a.type.equals(p.get("type")))
                        .sorted(Comparator.comparingInt((Album a) -> -a.hits)).map(ContentServer::album).collect(Collectors.toList()));
            case "album/songs/all":
                // The album's id comes in "page"; size 0 means all.
                return paged("list", songs(byId(s -> s.album == page)), 1, 0);
            case "artist/songs/all": {
                // The artist's id comes in "page" (or, failing that, the name in "name"); size 0 means all.
                Artist a = data.artists.stream().filter(x -> x.id == page || x.name.equals(p.get("name"))).findFirst().orElse(null);
                return paged("list", songs(byId(s -> a != null && s.artist == a.id)), 1, 0);
            }
            case "rank":
                return paged("list", songs(byPlays(s -> true)), 1, 0);
            case "song/add_num":
                for (Song s : data.songs) {
                    if (s.id == num(p.get("id"))) {
                        s.play_count++;
                        return map("error", 0);
                    }
                }
                return map("error", 1);
            case "artist/add_num":
                for (Artist a : data.artists) {
                    if (a.id == num(p.get("id"))) {
                        a.hits++;
                        return map("error", 0);
                    }
                }
                return map("error", 1);
            case "album/add_num":
                for (Album a : data.albums) {
                    if (a.id == num(p.get("id"))) {
                        a.hits++;
                        return map("error", 0);
                    }
                }
                return map("error", 1);
            case "banner":
                List<Object> banners = new ArrayList<>();
                for (int i = 0; i < data.banners.size(); i++) {
                    int id = data.banners.get(i);
                    data.albums.stream().filter(a -> a.id == id).findFirst()
                            .ifPresent(a -> banners.add(map("img_url", "img/banner/" + a.id + ".png", "album", album(a))));
                }
                return map("error", 0, "banners", banners);
            case "user/login": {
                // A plain stand-in for the sign-in service: every login type is accepted.
                String type = p.get("login_type");
                return map("error", 0, "user_id", type + "-" + p.getOrDefault("openid", p.get("device_id")),
                        "name", p.getOrDefault("nickname", "K歌用户"), "login_type", num(type));
            }
            default:
                break;
        }
        if (seg.length == 3 && seg[0].equals("song") && seg[1].equals("search")) {
            // The page is in the path, the page size in "size".
            String k = p.getOrDefault("keyword", "");
            return paged("song_recommend", songs(byPlays(s -> matches(k, s.initials, s.name))), num(seg[2]), size);
        }
        if (seg.length == 3 && seg[0].equals("artist") && seg[1].equals("search")) {
            // The artist type is in the path, 0 for all artists.
            int type = num(seg[2]);
            String k = p.getOrDefault("keyword", "");
            return paged("artist_recommend", data.artists.stream().filter(a -> (type == 0 || a.type == type) && matches(k, a.initials, a.name))
                    .sorted(Comparator.comparingInt((Artist a) -> -a.hits)).map(ContentServer::artist).collect(Collectors.toList()), page, size);
        }
        if (seg.length == 3 && seg[2].equals("songs") && seg[0].equals("album")) {
            return paged("list", songs(byId(s -> s.album == num(seg[1]))), page, size);
        }
        if (seg.length == 3 && seg[2].equals("songs") && seg[0].equals("artist")) {
            return paged("list", songs(byId(s -> s.artist == num(seg[1]))), page, size);
        }
        if (seg.length == 2 && seg[0].equals("rank")) {
            // The page is in the path, the page size in "size".
            return paged("list", songs(byPlays(s -> true)), num(seg[1]), size);
        }
        return null;
    }

    /** Status 0: up to date; 1: a newer version; 2: a newer version of which one is forced. */
    private static Object version(String sent) {
        Release newest = data.releases.get(0);
        int status = 0;
        for (Release r : data.releases) {
            if (compare(r.version, newest.version) > 0) {
                newest = r;
            }
            if (sent != null && compare(r.version, sent) > 0) {
                status = Math.max(status, r.forced ? 2 : 1);
            }
        }
        return map("status", status, "version", newest.version, "content", newest.content,
                "url", "download/app-" + newest.version + ".apk", "kfurl", "img/kf.png");
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? num(x[i]) : 0) - (i < y.length ? num(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** Matches by the start of the pinyin initials or by a part of the name; an empty keyword matches all. */
    private static boolean matches(String keyword, String initials, String name) {
        return initials.startsWith(keyword.toUpperCase()) || name.contains(keyword);
    }

    private static List<Song> byPlays(Predicate<Song> f) {
        return data.songs.stream().filter(f).sorted(Comparator.comparingInt((Song s) -> -s.play_count).thenComparingInt(s -> s.id))
                .collect(Collectors.toList());
    }

    private static List<Song> byId(Predicate<Song> f) {
        return data.songs.stream().filter(f).collect(Collectors.toList());
    }

    /** One page (from 1) of the items with total and totalPage; size 0 gives all items as one page. */
    private static Object paged(String key, List<?> items, int page, int size) {
        int total = items.size();
        if (size <= 0) {
            return map("error", 0, "total", total, "totalPage", total > 0 ? 1 : 0, key, items);
        }
        int from = Math.min(total, (Math.max(page, 1) - 1) * size);
        return map("error", 0, "total", total, "totalPage", (total + size - 1) / size,
                key, items.subList(from, Math.min(total, from + size)));
    }

    private static List<Object> songs(List<Song> list) {
        List<Object> out = new ArrayList<>();
        for (Song s : list) {
            String artist = data.artists.stream().filter(a -> a.id == s.artist).map(a -> a.name).findFirst().orElse("");
            out.add(map("id", s.id, "name", s.name, "artist_name", artist, "listen_url", "media/song/" + s.id + ".mkv",
                    "cover_url", s.album > 0 ? "img/album/" + s.album + ".png" : "img/artist/" + s.artist + ".png"));
        }
        return out;
    }

    private static Object artist(Artist a) {
        return map("id", a.id, "name", a.name, "cover_url", "img/artist/" + a.id + ".png");
    }

    private static Object album(Album a) {
        return map("id", a.id, "name", a.name, "cover_url", "img/album/" + a.id + ".png", "introduce", a.introduce);
    }

    /** Media by path: media/song/{id}.mkv, img/{kind}/{id}.png, img/kf.png, download/app-{version}.apk. */
    private static synchronized byte[] media(String path) {
        if (!MEDIA.containsKey(path)) {
            byte[] b = null;
            if (path.matches("media/song/\\d+\\.mkv")) {
                b = Media.song(num(path.replaceAll("\\D", "")));
            } else if (path.matches("img/[a-z]+(/\\d+)?\\.png")) {
                // A colour of its own for each picture.
                b = Media.picture((path.hashCode() * 0x9E3779B1) & 0xFFFFFF);
            } else if (path.matches("download/app-[0-9.]+\\.apk")) {
                b = Media.updateApk();
            }
            MEDIA.put(path, b);
        }
        return MEDIA.get(path);
    }

    /** Sends the bytes, or the part a "Range: bytes=N-" header asks for. */
    private static void sendRange(HttpExchange ex, String type, byte[] body) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-\\d*") ? num(range.substring(6, range.indexOf('-'))) : 0;
        if (from <= 0 || from >= body.length) {
            send(ex, 200, type, body);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        byte[] part = new byte[body.length - from];
        System.arraycopy(body, from, part, 0, part.length);
        send(ex, 206, type, part);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
        return p;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
