/*
 * Describes a banner item by its image URL, title and content URL.
 */
package com.zenmerex.dx.news;

public interface I_BannerImage {

    public String getImageUrl();

    public String getImageTitle();

    public String getContentUrl();

}
