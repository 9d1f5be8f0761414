/*
 * Serializable payload holding a raw JSON string and a ResEpaper; getResPaperData turns the string
 * into a ResPaperData.
 */
package com.zenmerex.dxxwapi.domain.paper;

import com.zenmerex.af.common.util.StringUtils;
import com.google.gson.Gson;

import java.io.Serializable;

public class RD_paper_get implements Serializable {
	private String data;
	private ResEpaper epaper;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Parses data again on every call and does not cache the result.
	 */
	public ResPaperData getResPaperData() {
		ResPaperData paperData = new ResPaperData();
		try {
			// A null or empty string skips parsing, so the default ResPaperData is returned.
			if (StringUtils.areNotEmpty(data)) {
				paperData = new Gson().fromJson(data, ResPaperData.class);
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return paperData;
	}

	public ResEpaper getEpaper() {
		return epaper;
	}

	public void setEpaper(ResEpaper epaper) {
		this.epaper = epaper;
	}

}
