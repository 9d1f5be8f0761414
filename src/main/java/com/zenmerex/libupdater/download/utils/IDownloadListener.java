package com.zenmerex.libupdater.download.utils;

/**
 * Callbacks for a single download; onDownloadSize gives the total length first and the downloaded
 * length second.
 */
public interface IDownloadListener {
    /**
     * 下载取消
     */
    public void onCancel();

    /**
     * 下载错误
     *
     * @param msg
     *            错误信息
     */
    public void onError(String msg);

    /**
     * 下载完成
     */
    public void onComplete();

    /**
     * 下载中
     *
     * @param size
     *            总长度
     * @param offsize
     *            下载的长度
     * @param speed_Downloading
     *            下载的速度
     */
    public void onDownloadSize(long size, long offsize, String speed_Downloading);

}
