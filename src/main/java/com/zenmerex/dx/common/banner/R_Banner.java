package com.zenmerex.dx.common.banner;

import com.zenmerex.dx.news.I_BannerImage;
import com.zenmerex.dxxwapi.domain.news.ResInformation;

import java.io.Serializable;

/**
 * One banner picture; the news item it opens is kept as its tag. Cached as a list under "focus_"+id.
 */
public class R_Banner implements I_BannerImage, Serializable {

    /**
     * Kept fixed so lists cached under "focus_"+id still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String imageUrl;
    private String contentUrl;
    /**
     * This is serialized with the banner when the list is cached, so its class must be
     * serializable.
     */
    private ResInformation tag;

    public R_Banner(String title, String imageUrl, String contentUrl, ResInformation tag) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.contentUrl = contentUrl;
        this.tag = tag;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getImageTitle() {
        return title;
    }

    @Override
    public String getContentUrl() {
        return contentUrl;
    }

    public ResInformation getTag() {
        return tag;
    }
}
