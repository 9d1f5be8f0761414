/*
 * Integer constants for the download lifecycle, held in DownloadBean.downloadStatus. They run from
 * -1 to 6 and are plain ints rather than an enum type.
 */
package com.zenmerex.libupdater.download.bean;

/**
 * Status codes for DownloadBean.downloadStatus; INIT is -1 so that 0 can mean PREPARE.
 */
public class DownloadStatus {

    public static final int DOWNLOAD_STATUS_INIT = -1;
    public static final int DOWNLOAD_STATUS_PREPARE = 0;
    public static final int DOWNLOAD_STATUS_START = 1;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 2;
    public static final int DOWNLOAD_STATUS_CANCEL = 3;
    public static final int DOWNLOAD_STATUS_ERROR = 4;
    public static final int DOWNLOAD_STATUS_COMPLETED = 5;
    public static final int DOWNLOAD_STATUS_PAUSE = 6;

}
