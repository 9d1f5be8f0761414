package com.zenmerex.dxxwapi.domain.order;

import java.io.Serializable;

/**
 * Alipay payment info: the signed order string.
 */
public class ResPayInfo4Alipay implements Serializable {
	/**
	 * Kept as one string; nothing here parses its parts.
	 */
	private String orderinfo;
}
