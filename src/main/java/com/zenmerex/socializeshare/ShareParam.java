/*
 * Serializable bundle for one share request: the list of target platforms plus the ShareContent to
 * send. addSharePlatform first removes any earlier entry with the same SHARE_MEDIA, so adding a
 * medium again moves it to the end of the list. SocializeShareUtil later runs handlers and sets
 * the panel order in this list order.
 */
package com.zenmerex.socializeshare;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareParam implements Serializable {

    private ArrayList<SharePlatform> sharePlatformList;
    private ShareContent shareContent;


    public ShareParam() {
        sharePlatformList = new ArrayList<SharePlatform>();
    }

    /**
     * Returns the live list, not a copy, so entries added through it skip the duplicate removal
     * done by addSharePlatform.
     */
    public ArrayList<SharePlatform> getSharePlatformList() {
        return sharePlatformList;
    }

    public void addSharePlatform(SharePlatform sharePlatform) {
        removeSharePlatform(sharePlatform);
        sharePlatformList.add(sharePlatform);
    }

    public void removeSharePlatform(SharePlatform sharePlatform) {
        // 重复判断
        int count = sharePlatformList.size();
        // Scans from the end, matching media with ==, and stops after the first match, so it
        // removes at most one entry per call.
        for(int i=count-1;i>=0;i--) {
            SharePlatform ps = sharePlatformList.get(i);
            if(ps.getShare_media() == sharePlatform.getShare_media()) {
                sharePlatformList.remove(i);
                break;
            }
        }
    }

    public void clearSharePlatform() {
        sharePlatformList.clear();
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

}
