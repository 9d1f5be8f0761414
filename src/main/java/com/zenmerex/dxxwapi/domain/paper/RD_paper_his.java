/*
 * Serializable response body that wraps the list of past e-paper issues.
 */
package com.zenmerex.dxxwapi.domain.paper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 往期电子报 返回数据实体
 */
public class RD_paper_his implements Serializable {
	private ArrayList<ResEpaper> list;
}
