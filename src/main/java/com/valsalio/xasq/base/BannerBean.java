package com.valsalio.xasq.base;

import java.io.Serializable;

/**
 * A banner, activity icon or home tab (banner types 1 to 4): its image, its link and its title.
 */
public class BannerBean implements Serializable {

    private String imgPath;
    private String linkPath;
    private String title;

    public String getImgPath() {
        return imgPath;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "BannerBean{imgPath='" + imgPath + "', linkPath='" + linkPath + "', title='" + title + "'}";
    }
}
