/*
 * Mutable holder for one download's state: a status code starting at INIT (-1), the target and
 * save paths, error text, total and downloaded byte counts, and a speed string.
 */
package com.zenmerex.libupdater.download.bean;

public class DownloadBean {
    public int downloadStatus = -1;
    public String pakname;
    public String versionname;
    public String fileName;
    public String downloadUrl;
    public String saveDirPath;
    public String errorString;
    public long size=0; //文件大小
    public long offsize=0;  //已经下载的文件大小
    public String speed_Downloading;   // 下载速度
    public String name;
}
