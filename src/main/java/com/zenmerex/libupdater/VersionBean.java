package com.zenmerex.libupdater;

import java.io.Serializable;

/**
 * 版本信息; force is 1 for an update that cannot be skipped, filesize is in bytes.
 */
public class VersionBean implements Serializable {

	public String versionname;
	public String url;
	public String content;
	public int force;
	public long filesize;
	/** True for a check the user started: the dialog shows even for an ignored version. */
	private boolean checkUpdater;

	/**
	 * The version parameter goes into versionname. checkUpdater stays false until set, so a new
	 * bean counts as an automatic check.
	 */
	public VersionBean(String version, String url, String content, int force, long filesize) {
		this.versionname = version;
		this.url = url;
		this.content = content;
		this.force = force;
		this.filesize = filesize;
	}

	public boolean isCheckUpdater() {
		return checkUpdater;
	}

	public void setCheckUpdater(boolean checkUpdater) {
		this.checkUpdater = checkUpdater;
	}
}
