/*
 * Body of the getBanner response; each Banner carries an image address and the Album that it
 * opens.
 */
package com.jalnetor.app.bean;

import com.jalnetor.app.bean.model.Banner;

import java.util.List;

/**
 * description : 首页banner
 */
public class BannerBean {

    private int error;
    private List<Banner> banners;

    public int getError() {
        return error;
    }

    public List<Banner> getBanners() {
        return banners;
    }
}
