package com.jalnetor.app.bean.model;

/**
 * description : 专集分类（id 即 getAlbumByType 的 type）
 */
public class AlbumType {

    /**
     * A string, sent unchanged as the type query parameter.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
