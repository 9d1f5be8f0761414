/*
 * Serializable response body that wraps the list of e-paper subscription combos, each a ResCombo.
 */
package com.zenmerex.dxxwapi.domain.paper;

import com.zenmerex.dxxwapi.domain.product.ResCombo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电子报套餐 返回数据实体
 */
public class RD_paper_prolist implements Serializable {
	private ArrayList<ResCombo> list;
}
