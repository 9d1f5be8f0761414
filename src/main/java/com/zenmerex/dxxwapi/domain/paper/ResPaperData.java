package com.zenmerex.dxxwapi.domain.paper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Parsed form of the JSON string in RD_paper_get: a text flag isok plus the list of papers.
 */
public class ResPaperData implements Serializable {
	private String isok;
	private ArrayList<ResPaper> data;

	public String getIsok() {
		return isok;
	}

	/**
	 * True only when isok equals "True" ignoring case; a null or any other text counts as no data.
	 */
	public boolean hasData() {
		return "True".equalsIgnoreCase(isok);
	}

	public void setIsok(String isok) {
		this.isok = isok;
	}

	/**
	 * Gson fills the field data by its own name, so renaming the field changes parsing.
	 */
	public ArrayList<ResPaper> getData() {
		return data;
	}

	public void setData(ArrayList<ResPaper> data) {
		this.data = data;
	}

}
